/*
 * Handles navigation to the generic and report web containers when NetworkUtils.isHttpUrl accepts
 * the url extra. The URL is either handed to a host-based redirect, which cancels this navigation,
 * or rewritten with extra parameters before the container opens. Other URLs and all other routes
 * pass untouched.
 */
package com.brisatix.rennevel.core.navigation.interceptor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.brisatix.util.app.BaseApplication;

import app.device.NetworkUtils;
import app.config2.UrlUtils;
import app.page.route2.RouteNavigator;

/**
 * 匹配http和https的路由，统一处理，增加H5通配符url
 */
@Interceptor(name = "H5通配符", priority = 6)
public class H5Interceptor implements IInterceptor {

    @Override
    public void init(Context context) {

    }

    @SuppressLint("CheckResult")
    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        String route = postcard.getPath();
        Bundle bundle = postcard.getExtras();
        switch (route) {
            case "/page/x5container":   // 任意的H5
            case "/page/report":        // 报表的H5
                String url = bundle.getString("url");
                if (NetworkUtils.isHttpUrl(url)) {
                    // A true result means the URL was routed elsewhere, so the container itself is
                    // not opened.
                    if (RouteNavigator.getInstance().routeByHostRedirect(BaseApplication.getInstance(), url)) {
                        callback.onInterrupt(null);
                    } else {
                        // The extra is replaced inside the postcard's own bundle, so the container
                        // receives the filled URL.
                        bundle.putString("url", UrlUtils.fillParams(url));
                        callback.onContinue(postcard);
                    }
                } else {
                    callback.onContinue(postcard);
                }
                break;
            default:
                callback.onContinue(postcard);
                break;
        }
    }
}
