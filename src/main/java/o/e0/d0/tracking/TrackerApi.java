package o.e0.d0.tracking;

import android.app.Application;
import android.view.View;

import org.json.JSONObject;

/**
 * Contract for an analytics backend: initialise once with the Application, then record named
 * events with JSON properties and attach properties to views.
 */
public interface TrackerApi {


    /**
     *
     * @param app 主app类
     */
    void init(Application app);

    /**
     *
     * @param event 事件名称
     * @param props 事件属性
     */
    void track(String event, JSONObject props);

    /**
     *
     * @param view 控件
     * @param which 类型
     * @param event 事件名称
     */
    void trackView(View view, int which, CharSequence event);

    /**
     *
     * @param view 控件
     * @param props 控件属性
     */
    void setViewProperties(View view, JSONObject props);

    void flush();

    void showMessage(CharSequence text, boolean isToast);
}
