/*
 * Pre-routing step run for each request: paths that RouteNavigator claims as main tabs, and the
 * system settings URL, are handled here and reported through onInterrupt. Paths starting with the
 * cashier service prefix are rewritten to the customer service page. All other requests pass
 * through unchanged via onSuccess.
 */
package app.page.route2;

import android.content.Context;

import app.device.ui.AppInfoUtils;
import app.init.Callback;
import app.init.Launcher;
import app.router.RouteRequest;

/**
 * 路由前预处理
 */
public class NavigationInterceptor implements Launcher {

    @Override
    public void init(Context context) {
    }

    @Override
    public void start(Context context, RouteRequest request, Callback callback) {
        if (RouteNavigator.getInstance().handleMainTabUrl(context, request.getPath())) {
            callback.onInterrupt(null);
        } else if (request.getPath().startsWith("https://www.cashier-pay.example/antservice")) {
            request.withPath("/page/customerservice");
            callback.onSuccess(request);
        } else if (request.getPath().equals("sysapp://setting")) {
            // This branch opens the system settings, so the route is interrupted.
            AppInfoUtils.openSystemSettings(context);
            callback.onInterrupt(null);
        } else {
            callback.onSuccess(request);
        }
    }
}
