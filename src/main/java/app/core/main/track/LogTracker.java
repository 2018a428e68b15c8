package app.core.main.track;

import android.app.Application;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

import app.util.log.AppLog;
import o.e0.d0.tracking.TrackerApi;

/**
 * The app's event tracker: writes each event and its properties to the log (no analytics
 * service is reached from this build). Installed by SdkInitHelper once the user has consented.
 */
public class LogTracker implements TrackerApi {

    private Application app;

    @Override
    public void init(Application app) {
        this.app = app;
    }

    @Override
    public void track(String event, JSONObject props) {
        AppLog.debug("track %s %s", event, props == null ? "{}" : props.toString());
    }

    @Override
    public void trackView(View view, int which, CharSequence event) {
        AppLog.debug("track view %s #%d %s", view == null ? "-" : view.getClass().getSimpleName(), which, event);
    }

    @Override
    public void setViewProperties(View view, JSONObject props) {
        if (view != null) {
            view.setTag(props);
        }
    }

    @Override
    public void flush() {
    }

    @Override
    public void showMessage(CharSequence text, boolean isToast) {
        if (isToast && app != null) {
            Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
        } else {
            AppLog.debug("tracker: %s", text);
        }
    }
}
