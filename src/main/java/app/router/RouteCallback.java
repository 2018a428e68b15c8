package app.router;

import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.brisatix.route.RouteError;

/**
 * Description 路由回调
 */

public interface RouteCallback<T> extends NavigationCallback {

    /**
     * 处理错误
     *
     * @param error
     */
    void onError(RouteError error);

    /**
     * 处理返回数据
     *
     * @param data 返回数据
     */
    void onResponse(T data);
}
