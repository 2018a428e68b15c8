/*
 * Stores a local setting path in AppSettings in two cases: when the weex container opens with
 * weex_path /local/setting, and when the bank card page opens. Navigation always continues.
 */
package com.brisatix.rennevel.core.navigation.interceptor;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

import app.settings.AppSettings;

@Interceptor(name = "模块入口", priority = 5)
public class TransactionRootInterceptor implements IInterceptor {

    @Override
    public void init(Context context) {

    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        String route = postcard.getPath();
        switch (route) {
            case "/page/weexcontainer":
                String weexPath = postcard.getExtras().getString("weex_path");
                // Any other weex path leaves the stored value as it was.
                if ("/local/setting".equals(weexPath)) {
                    AppSettings.setLocalSettingPath("/local/setting");
                }
                break;
            case "/page/bankcard":
                // The route itself is stored, so the value becomes /page/bankcard.
                AppSettings.setLocalSettingPath(route);
                break;
        }
        callback.onContinue(postcard);
    }
}
