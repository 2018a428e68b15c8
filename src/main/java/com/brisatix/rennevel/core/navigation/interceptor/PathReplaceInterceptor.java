/*
 * Asks RouteNavigator whether the target path is redirected to another page. If a redirect was
 * performed, the original navigation is interrupted; otherwise it continues.
 */
package com.brisatix.rennevel.core.navigation.interceptor;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

import app.page.route2.RouteNavigator;

/**
 * 路由替换
 */
public class PathReplaceInterceptor implements IInterceptor {

    /**
     * Set in init and passed to the redirect lookup on each navigation.
     */
    public Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        String path = postcard.getPath();
        boolean reRoutered = RouteNavigator.getInstance().routePageRedirect(context, path);
        if (reRoutered) {
            callback.onInterrupt(null);
        } else {
            callback.onContinue(postcard);
        }
    }
}
