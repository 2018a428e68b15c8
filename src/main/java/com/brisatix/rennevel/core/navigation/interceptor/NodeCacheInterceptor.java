/*
 * Records /page/node through Router.cachePath whenever that page is the target, then lets every
 * navigation continue unchanged.
 */
package com.brisatix.rennevel.core.navigation.interceptor;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

import app.core.navigation.router.Router;

@Interceptor(name = "理财是否开通判断", priority = 8)
public class NodeCacheInterceptor implements IInterceptor {

    @Override
    public void init(Context context) {

    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // Only an exact path match triggers the cache call; a sub-path such as /page/node/x does
        // not.
        if ("/page/node".equals(postcard.getPath())) {
            Router.getInstance().cachePath("/page/node");
        }
        callback.onContinue(postcard);
    }

}
