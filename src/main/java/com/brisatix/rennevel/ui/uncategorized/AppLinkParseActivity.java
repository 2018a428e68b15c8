/*
 * Turns an incoming link into an in-app route: it reads the text after the first url= in the
 * Intent's data, checks that route with the permission checker, copies the route's query
 * parameters into the extras and navigates there. A missing Intent or data just finishes; a
 * malformed or refused route, or a failed navigation, goes through fallbackOrFinish, which returns
 * home when this activity is the task root and otherwise closes it.
 */
package com.brisatix.rennevel.ui.uncategorized;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;

import app.core.navigation.router.Router;
import app.display.ToastHelper;
import app.page.route2.RouteNavigator;
import app.page.route2.RoutePermissionChecker;
import app.router.RouteArrivalCallback;
import app.router.RouteCallback;
import app.util.log.AppLog;

public class AppLinkParseActivity extends Activity {
    public static final String URL_PARAM_PREFIX = "url=";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            finish();
            return;
        }

        String path = uri.toString();
        AppLog.error("AppLinkParseActivity path:" + path);
        if (!TextUtils.isEmpty(path) && path.contains(URL_PARAM_PREFIX)) {
            // Takes everything after the first url=, query included; for data ending in
            // url=/a/b?k=v the route is /a/b?k=v and k=v becomes an extra, replacing any Intent
            // extra with the same key.
            String url = path.substring(path.indexOf(URL_PARAM_PREFIX) + URL_PARAM_PREFIX.length());
            if (!RoutePermissionChecker.isRouteAllowed(url)) {
                fallbackOrFinish();
                return;
            }
            Uri routerUri = Uri.parse(url);
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            for (String key : routerUri.getQueryParameterNames()) {
                bundle.putString(key, routerUri.getQueryParameter(key));
            }
            // Root and non-root launches pass different animation ids, 0 or -1, to the router.
            int anim = isTaskRoot() ? 0 : -1;
            Router.getInstance().build(url).withExtras(bundle).withAnim(anim, anim).navigate(this, routeCallback);
        } else {
            ToastHelper.showToastText(this, "跳转参数有误");
            fallbackOrFinish();
        }

    }

    /**
     * As task root this screen closes only once the target is reached; otherwise it closes as soon
     * as the route is found.
     */
    public RouteCallback routeCallback = new RouteArrivalCallback() {
        @Override
        public void onArrival(Postcard postcard) {
            if (isTaskRoot()) {
                finish();
            }
        }

        @Override
        public void onFound(Postcard postcard) {
            if (!isTaskRoot()) {
                finish();
            }
        }

        @Override
        public void onInterrupt(Postcard postcard) {
            AppLinkParseActivity.this.fallbackOrFinish();
        }

        @Override
        public void onLost(Postcard postcard) {
            AppLinkParseActivity.this.fallbackOrFinish();
        }
    };

    private void fallbackOrFinish() {
        if (isTaskRoot()) {
            RouteNavigator.getInstance().returnToHome(this);
        } else {
            finish();
        }
    }
}
