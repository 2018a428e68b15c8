/*
 * Handles session and account bridge calls for web pages. sEnterHome and sUserSetUser both install
 * a User into UserManager and apply the same gates: at least one store, and the admin active flag.
 * sEnterHome fetches the user with a new session token and then leaves for the home page, while
 * sUserSetUser takes the user from the params and only reports the outcome. The token calls read
 * or refresh the session token held by UserManager; the merchant registration token is kept
 * separately in MerchantRegisterPreferences.
 */
package com.brisatix.rennevel.widget.x5.module;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.brisatix.rennevel.cache.service.MerchantRegisterPreferences;
import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.widget.webview.response.H5TokenResponse;
import com.brisatix.rennevel.widget.webview.response.H5UserResponse;
import com.brisatix.rennevel.widget.x5.bridge.H5JSBridgeCallback;
import com.brisatix.webview.module.H5BaseModule;

import java.util.List;

import async.task.ApiCall;
import async.task.TaskRunner;
import app.base.ErrorObserver;
import app.bridge.annotation.JsBridgeMethod;
import app.bridge.core.BridgeResponder;
import app.cache.local.UserManager;
import app.display.ToastManager;
import app.json.GsonHelper;
import app.login.auth.RefreshTokenUseCase;
import app.presenter2.SessionStartTask;
import app.presenter2.UserPresenter;
import app.router.RouteArrivalCallback;
import app.webview.host.WebViewHost;
import h5.token.H5TokenStorage;
import app.core.navigation.router.Router;

import org.json.JSONObject;

public class UserModule extends H5BaseModule {


    /**
     * 使用新的Token获取用户信息并进入首页
     *
     * @param params object {
     *               token?: string ,    // 新的Token信息
     *               }
     */
    @JsBridgeMethod
    public static void sEnterHome(final WebViewHost container, JSONObject params, final BridgeResponder callback) {
        // A missing or empty token fails at once. Otherwise the token is stored before
        // UserPresenter runs, so the user request is made with it.
        String token = params.optString("token");
        if (TextUtils.isEmpty(token)) {
            callback.sendResult(H5JSBridgeCallback.applyFail());
        } else {
            UserManager.getInstance().setSessionToken(token);
            TaskRunner.direct().startTask(
                    new UserPresenter(),
                    new UserPresenter.Request(),
                    new ErrorObserver<UserPresenter.Response2>() {
                        @Override
                        public void onSuccess(UserPresenter.Response2 response) {
                            // The flow continues in jumpCheck, which either sends the reply or
                            // navigates away.
                            jumpCheck(container.getPageControl().getActivity(), response.getUser(), callback);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            callback.sendResult(H5JSBridgeCallback.applyFail());
                        }
                    }
            );
        }
    }

    /**
     * Installs the user and its cash store, then picks one of three outcomes. No stores: toast and
     * fail. Admin is_active "0": open the reset-password page with no reply sent. Otherwise:
     * jumpMain.
     */
    public static void jumpCheck(final Activity activity, User user, BridgeResponder callback) {
        if(user == null) {
            callback.sendResult(H5JSBridgeCallback.applyFail());
            return;
        }
        UserManager.getInstance().setUser(user);
        UserManager.getInstance().setStore(user.cash_store);
        List<Store> stores = user.store_list;
        if (stores == null || stores.size() == 0) {
            ToastManager.getInstance().showShortText("您的账号还没有注册任何门店，暂不能使用");
            callback.sendResult(H5JSBridgeCallback.applyFail());
        } else {
            // is_active is compared to the string "0", so any other value, including empty, counts
            // as active.
            if (user.admin.is_active.equals("0")) {
                Router.getInstance().build("/page/cashier/reset_password").navigate();
            } else {
                jumpMain(activity);
            }
        }
    }

    public static void jumpMain(final Activity activity) {
        // The H5 token is cleared before leaving for the home page.
        H5TokenStorage.clearToken();
        Router.getInstance().build("/page/home").navigateWithCallback(activity, new RouteArrivalCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                activity.finish();
            }
        });
    }

    /**
     * 获取商户注册Token
     */
    @JsBridgeMethod
    public static void sGetMerchantRegToken(WebViewHost container, JSONObject params, BridgeResponder callback) {
        callback.sendResult(H5JSBridgeCallback.applySuccess(new H5TokenResponse(MerchantRegisterPreferences.getMerchantRegToken( ))));
    }

    @JsBridgeMethod
    public static void sSetMerchantRegToken(WebViewHost container, JSONObject params, BridgeResponder callback) {
        // Whatever setMerchantRegToken returns is sent unchanged as the success data.
        callback.sendResult(H5JSBridgeCallback.applySuccess(MerchantRegisterPreferences.setMerchantRegToken(params.optString("token"))));
    }

    @JsBridgeMethod
    public static void sUserSetUser(final WebViewHost container, JSONObject object, final BridgeResponder callback) {
        // The whole params object is mapped onto User with Gson; a null result fails.
        final User user = GsonHelper.fromJson(object.toString(), User.class);
        if (user == null) {
            callback.sendResult(H5JSBridgeCallback.applyFail());
            return;
        }

        UserManager.getInstance().setUser(user);
        UserManager.getInstance().setStore(user.cash_store);
        List<Store> stores = user.store_list;
        if (stores == null || stores.size() == 0) {
            ToastManager.getInstance().showShortText("您的账号还没有注册任何门店，暂不能使用");
            callback.sendResult(H5JSBridgeCallback.applyFail());
        } else {
            if (user.admin.is_active.equals("0")) {
                // Unlike jumpCheck, this sends a fail reply first and then opens the
                // reset-password page.
                callback.sendResult(H5JSBridgeCallback.applyFail( ));
                Router.getInstance().build("/page/cashier/reset_password").navigate();

            } else {
                callback.sendResult(H5JSBridgeCallback.applySuccess( ));
            }
        }
    }

    /**
     * 登出
     */
    @JsBridgeMethod
    public static void wUserLogout(WebViewHost container, JSONObject object, BridgeResponder callback) {
        // Restarts through the router; no reply is sent.
        Router.getInstance().restart();
    }

    /**
     * 获取商户数据
     */
    @JsBridgeMethod
    public static void wUserGetMerchant(WebViewHost container, JSONObject object, BridgeResponder callback) {
        User user = UserManager.getInstance().getUser();
        // With no logged-in user the call still succeeds, with null data.
        callback.sendResult(H5JSBridgeCallback.applySuccess(user != null ? user.merchant : null));

    }

    /**
     * 获取登录用户信息
     */
    @JsBridgeMethod
    public static void wUserGetUser(WebViewHost container, JSONObject object, BridgeResponder callback) {
        User user = UserManager.getInstance().getUser();
        callback.sendResult(H5JSBridgeCallback.applySuccess(new H5UserResponse(user != null ? user.admin : null)));
    }

    @JsBridgeMethod
    public static void wUserGetToken(WebViewHost container, JSONObject object, BridgeResponder callback) {
        callback.sendResult(H5JSBridgeCallback.applySuccess(new H5TokenResponse(UserManager.getInstance().getSessionToken())));


    }

    /**
     * 刷新Token
     */
    @JsBridgeMethod
    public static void wUserRefreshToken(WebViewHost container, JSONObject params, final BridgeResponder callback) {
        TaskRunner.direct().startTask(
                new RefreshTokenUseCase(),
                new RefreshTokenUseCase.Request(),
                new ApiCall.Callback<RefreshTokenUseCase.Response2>() {
                    @Override
                    public void onSuccess(RefreshTokenUseCase.Response2 response) {
                        // Status 2 means a refreshed token: it replaces the session token and is
                        // echoed back. Any other status opens the login page and sends no reply.
                        if (response.getInfo().getStatus().intValue() == 2) {
                            UserManager.getInstance().setSessionToken(response.getInfo().getToken());
                            callback.sendResult(H5JSBridgeCallback.applySuccess(new H5TokenResponse(UserManager.getInstance().getSessionToken( ))));
                        } else {
                            SessionStartTask.showLoginPage();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        callback.sendResult(H5JSBridgeCallback.applyFail());
                    }
                }
        );
    }

    @Override
    public String moduleName() {
        return "user";
    }
}
