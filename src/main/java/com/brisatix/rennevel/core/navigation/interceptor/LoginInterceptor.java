/*
 * Blocks navigation to any route outside a fixed whitelist unless two conditions hold. A user with
 * a session token must be stored, and that user must be either a group super admin or bound to at
 * least one store. A blocked route is interrupted and the login page is requested instead. With
 * priority 2, ARouter runs this check ahead of the interceptors here that carry larger priority
 * numbers.
 */
package com.brisatix.rennevel.core.navigation.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.data.model.User;

import java.util.List;

import app.display.ToastManager;
import app.cache.local.UserManager;
import app.core.navigation.router.Router;

/**
 * 登录前置拦截，路由跳转前需要登录判断时，增加对应的页面即可
 */
@Interceptor(name = "登录检查", priority = 2)
public class LoginInterceptor implements IInterceptor {

    @Override
    public void init(Context context) {

    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        boolean appLogin;
        if (requiresLogin(postcard.getPath())) {
            User localUser = UserManager.getInstance().getUser();
            String token = UserManager.getInstance().getSessionToken();
            // Both a stored user and a non-empty token are required; either one alone counts as
            // not logged in.
            if (localUser != null && !TextUtils.isEmpty(token)) {
                // 超级管理员，或者绑定过门店，才能正常使用APP
                if (!localUser.isGroupSuperAdmin()) {
                    List<Store> storeList = localUser.store_list;
                    // For a non-super-admin, a null or empty store list shows a toast and is
                    // treated like no login, so that user is also sent to the login page.
                    if (storeList == null || storeList.size() == 0) {
                        ToastManager.getInstance().showShortText("您的账号还没有注册任何门店，暂不能使用");
                        appLogin = false;
                    } else {
                        appLogin = true;
                    }
                } else {
                    appLogin = true;
                }
            } else {
                appLogin = false;
            }
        } else {
            appLogin = true;
        }

        if (appLogin) {
            callback.onContinue(postcard);
        } else {
            // The current navigation is interrupted first, and the login page is then requested as
            // a separate navigation.
            callback.onInterrupt(null);
            Router.getInstance().navigateToLogin();  // 直接跳转到登录页
        }
    }

    /**
     * Returns false only for the listed routes, such as the welcome, login, verification and web
     * container pages. Any other path, including one added later, needs a login.
     */
    private boolean requiresLogin(String route) {
        switch (route) {
            // 不需要登录的路由白名单
            case "/page/welcome":
            case "/page/guide":
            case "/page/debug":
            case "/page/ad":
            case "/page/login":
            case "/page/login/preview":
            case "/page/login/authorize":
            case "/page/login/cmcc":
            case "/page/login/accountBind":
            case "/page/verify/code/input":
            case "/page/x5container":
            case "/page/webview":
            case "/page/richtext":
            case "/page/weexcontainer":
            case "/page/cashier/reset_password":
            case "/page/setting/forgetPassword":
            case "/page/auth_code":
            case "/page/setting/reset_password":
            case "/page/idtype/captor":
            case "/page/livedetection":
            case "/page/camera/store":
            case "/page/abbr/map":
                return false;
        }
        return true;
    }
}
