package com.brisatix.route;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

import app.router.RouteCallback;

/**
 * A route served by code rather than a page: ARouter finds the provider by path, and the router
 * hands it the request's extras and callback.
 */
public interface IBrisatixProvider extends IProvider {

    void handleRoute(Context context, Map<String, Object> args, RouteCallback callback);

    default void navigate(Context context, Map<String, Object> args, RouteCallback callback) {
        handleRoute(context, args, callback);
    }
}
