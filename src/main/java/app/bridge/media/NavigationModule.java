/*
 * Passes page requests to the app router. invoke opens a URL with an optional bottom slide-in and
 * relays the route result to the page's callback, transform opens a URL without any callback, and
 * release leaves the top activity.
 */
package app.bridge.media;

import android.app.Activity;
import android.text.TextUtils;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.widget.weex.WeexRenneVelContainer;
import com.brisatix.route.RouteError;

import app.bridge.PageHost;
import app.core.navigation.router.Router;
import app.device.ui.ActivityStack;
import app.module.component.ActionHandler;
import app.page.route2.RouteNavigator;
import app.router.RouteCallback;
import app.router.RouteCallbackAdapter;
import app.router.RouteEventDispatcher;

import java.util.Map;

/**
 * 路由模块
 */
public class NavigationModule implements ActionHandler {

    /**
     * Adapts ResultCallback to RouteCallback. Route errors go to onError with the error's error
     * field, responses go to onSuccess, and nothing happens when callback is null.
     */
    private RouteCallback createResponseListener(final ResultCallback callback) {
        return new RouteCallbackAdapter() {

            @Override
            public void onError(RouteError error) {
                if (callback != null) {
                    callback.onError(error.error);
                }
            }

            @Override
            public void onResponse(Object response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        };
    }

    @Override
    public void invoke(PageHost host, Map<String, Object> data, ResultCallback callback) {
        String url = (String) data.get("url");
        RouteCallback routeCallback = null;
        if (!TextUtils.isEmpty(url)) {
            routeCallback = createResponseListener(callback);
            // style 1 selects slide_in_bottom for entering and 0 for exiting, and any other style
            // passes -1 for both. style must be an Integer, because the cast unboxes it.
            int style = 0;
            if (data.containsKey("style")) {
                style = (int) data.get("style");
            }
            int enter = -1;
            int exit = -1;
            if (style == 1) {
                enter = R.anim.slide_in_bottom;
                exit = 0;
            }
            Router.getInstance().build(url).withTransition(enter, exit)
                    .withParams((Map<String, ?>) data.get("params"))
                    .withCallback(routeCallback).navigate(host.getContext());
        }
        // The route callback is also registered with RouteEventDispatcher under this page's
        // instance id and url, but only when the page supplied a callback.
        if (!TextUtils.isEmpty(url) && callback != null) {
            RouteEventDispatcher.getInstance().addCallback(host.getInstanceId(), url, routeCallback);
        }
    }

    @Override
    public Map<String, Object> transform(PageHost host, Map<String, Object> data) {
        String url = (String) data.get("url");
        if (!TextUtils.isEmpty(url)) {
            Router.getInstance().build(url)
                    .withParams((Map<String, ?>) data.get("params"))
                    .navigate(host.getContext());
        }
        // Always returns null, whether or not a URL was opened.
        return null;
    }

    @Override
    public void release(PageHost host) {
        // When the top activity is the script-page container, it is closed through RouteNavigator.
        // Any other activity gets a normal back press.
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity instanceof WeexRenneVelContainer) {
            RouteNavigator.getInstance().exitActivity(activity);
        } else {
            activity.onBackPressed();
        }
    }
}
