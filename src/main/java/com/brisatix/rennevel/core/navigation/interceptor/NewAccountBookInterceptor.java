/*
 * Redirects the four old account book routes to their new counterparts, carrying over the original
 * extras, and cancels the old navigation; every other route passes on.
 */
package com.brisatix.rennevel.core.navigation.interceptor;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

import app.core.navigation.router.Router;

@Interceptor(name = "新账本服务", priority = 9)
public class NewAccountBookInterceptor implements IInterceptor {

    @Override
    public void init(Context context) {

    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {

        Bundle extras = postcard.getExtras();

        boolean isNewRouter;
        switch (postcard.getPath()) {
            case "/page/accountbook":
            case "/page/accountbook/detail":
            case "/page/accountbook/filter":
            case "/page/accountbook/refund":
                isNewRouter = true;

                break;
            default:
                isNewRouter = false;
                break;
        }

        if (isNewRouter) {
            // replace swaps each occurrence, so /page/accountbook/refund becomes
            // /page/newaccountbook/refund. The new path matches no case above, so the redirected
            // navigation passes through this interceptor.
            Router.getInstance().route(postcard.getPath().replace("accountbook", "newaccountbook"))
                    .withExtras(extras).go();
            callback.onInterrupt(null);
        } else {
            callback.onContinue(postcard);
        }

    }
}
