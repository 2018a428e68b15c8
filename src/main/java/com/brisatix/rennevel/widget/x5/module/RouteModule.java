/*
 * Navigates from a page. pop hides the keyboard and presses back after a delay. sOpenURL routes to
 * a URL with optional params, sending its outcome to the page. sReplaceMe routes and then finishes
 * the current activity. sShowHome routes to a given URL or to "/page/main". "params" is parsed
 * with FastJson into a map before it is handed to the Router.
 */
package com.brisatix.rennevel.widget.x5.module;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.brisatix.rennevel.widget.x5.bridge.H5JSBridgeCallback;
import com.brisatix.route.RouteError;
import com.brisatix.webview.module.H5BaseModule;

import java.util.Map;

import app.core.navigation.router.Router;
import app.router.RouteCallback;
import app.router.RouteCallbackAdapter;
import app.router.RouteEventDispatcher;
import app.device.ui.InputMethodUtils;
import app.json.FastJsonUtils;
import app.bridge.annotation.JsBridgeMethod;
import app.bridge.core.BridgeResponder;
import app.webview.host.WebViewHost;

import org.json.JSONObject;

import org.jetbrains.annotations.NotNull;

public class RouteModule extends H5BaseModule {

    @JsBridgeMethod
    public static void pop(final WebViewHost container, JSONObject param, final BridgeResponder callback) {
        // The back press runs 200 ms after the soft input is hidden, posted on the toolbar's queue
        // rather than called directly.
        InputMethodUtils.hideSoftInput(container.getToolBar());
        container.getToolBar().postDelayed(new Runnable() {
            @Override
            public void run() {
                container.getPageControl().getActivity().onBackPressed();
            }
        }, 200);
    }


    @NotNull
    public static RouteCallback routeCallback(BridgeResponder callback) {
        return new RouteCallbackAdapter() {
            @Override
            public void onError(RouteError e) {
                if (callback != null) {
                    callback.sendResult(H5JSBridgeCallback.applyFail(e.error));
                }
            }

            @Override
            public void onResponse(Object result) {
                if (callback != null) {
                    callback.sendResult(H5JSBridgeCallback.applySuccess(result));
                }
            }
        };
    }

    @JsBridgeMethod
    public static void sOpenURL(final WebViewHost container, JSONObject param, final BridgeResponder callback) {
        String url = param.optString("url");
        Map<String, Object> params = null;
        // optString turns the value into a string, so "params" may arrive as a nested object or as
        // a JSON string; both reach FastJson as JSON text.
        if (param.has("params")) {
            params = (Map<String, Object>) FastJsonUtils.parseObjectWithType(param.optString("params"), new TypeReference<Map<String, Object>>() {
            }.getType());
        }
        RouteCallback routeCallback = routeCallback(callback);

        Router.getInstance()
                .build(url)
                .withParams(params)
                .withCallback(routeCallback)
                .navigate(container.getContext());

        // The same callback is also stored with RouteEventDispatcher, keyed by instance id and
        // URL, but only when the URL is non-empty and a responder exists.
        if (!TextUtils.isEmpty(url) && callback != null) {
            RouteEventDispatcher.getInstance().addCallback(container.getInstanceId(), url, routeCallback);
        }


    }

    @JsBridgeMethod
    public static void sReplaceMe(final WebViewHost container, JSONObject param, final BridgeResponder callback) {
        String url = param.optString("url");
        // An empty URL returns without navigating or replying.
        if (TextUtils.isEmpty(url)) return;
        Map<String, Object> params = null;
        if (param.has("params")) {
            params = (Map<String, Object>) FastJsonUtils.parseObjectWithType(param.optString("params"), new TypeReference<Map<String, Object>>() {
            }.getType());
        }


        Router.getInstance()
                .build(url)
                .withParams(params)
                .navigate(container.getContext());
        // The activity finishes after navigate is called, so the new page is requested before this
        // one closes.
        container.getActivityCompact().finish();

    }

    @JsBridgeMethod
    public static void sShowHome(final WebViewHost container, JSONObject param, final BridgeResponder callback) {
        String url = param.optString("url");
        if (TextUtils.isEmpty(url)) {
            url = "/page/main";
        }

        // The URL is used both as the route and as a "url" string extra, including when it falls
        // back to "/page/main".
        Router.getInstance()
                .build(url)
                .withString("url", url)
                .navigate(container.getContext());
    }

    @Override
    public String moduleName() {
        return "route";
    }


}
