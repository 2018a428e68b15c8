/*
 * Takes over navigation to the login page. When the logout extra is set, it first clears push,
 * home cache and user session, and makes the login page clear the task. It then decides from the
 * login_other extra, enabled touch biometrics and one-login availability whether to let the login
 * page open, cancel a duplicate, or try one-tap login first. After a successful one-tap login
 * during logout, a once-a-second poll waits for a login-related screen to appear, then clears the
 * older activities and ends the navigation.
 */
package com.brisatix.rennevel.core.navigation.interceptor;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.cmic.sso.sdk.activity.LoginAuthActivity;
import com.callenex.onelogin.sdk.ui.AgreeMentActivity;
import com.callenex.onelogin.sdk.ui.OneLoginPageActivity;
import com.brisatix.biometric.RecognitionType;
import com.brisatix.rennevel.ui.login.LoginActivity;

import java.util.concurrent.TimeUnit;

import auth.BiometricManager;
import app.device.ui.ActivityStack;
import app.cache.local.UserManager;
import app.main.data.HomeCache;
import app.login.onekey.AuthCallback;
import app.login.onekey.OneLoginDispatcher;
import app.notify.PushService2;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;

/**
 * 登出
 */
@Interceptor(name = "登出", priority = 4)
public class LogoutInterceptor implements IInterceptor {

    @Override
    public void init(Context context) {

    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if ("/page/login".equals(postcard.getPath())) {
            // A missing logout extra reads as false, which keeps the current task.
            boolean logout = postcard.getExtras().getBoolean("logout");
            if (logout) {
                // Teardown failures are printed and do not stop the navigation. The session is
                // cleared even when the navigation is later interrupted because a login screen is
                // already on top.
                try {
                    PushService2.stop();

                    HomeCache.getCache().clearAll();
                    UserManager.getInstance().logout();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // CLEAR_TASK together with NEW_TASK starts the login activity in a fresh task with
                // the earlier activities removed.
                postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                // NEW_TASK alone lets the start work from a non-activity context without clearing
                // the existing task.
                postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (ActivityStack.getInstance().getTopActivity() instanceof LoginActivity) {
                // 在最上面是LoginActivity
                callback.onInterrupt(null);
            } else {

                // login_other defaults to false. When it is set, the regular login page opens
                // without trying fingerprint or one-tap login.
                boolean loginOhter = postcard.getExtras().getBoolean("login_other", false);
                if (loginOhter) {
                    callback.onContinue(postcard);
                } else {

                    // 检测是否具有已经注册的指纹，先不调用一键登录
                    if (BiometricManager.getInstance().isAuthenticationEnabled(RecognitionType.TOUCH)) {
                        callback.onContinue(postcard);
                    } else {
                        // 检测一键登录，能否使用
                        if (!OneLoginDispatcher.getInstance().isOneLoginAvailable(postcard.getContext())) {
                            // Where one-tap login is reported unavailable, the regular login page
                            // opens.
                            callback.onContinue(postcard);
                        } else {
                            // get_access_code defaults to true, which picks the variant with a
                            // loading step that also receives the logout flag; false starts
                            // one-tap login directly.
                            if (postcard.getExtras().getBoolean("get_access_code", true)) {
                                // 启动登录界面
                                OneLoginDispatcher.getInstance().startLoginWithLoading(postcard.getContext(), logout, new AuthCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // 一键登录结束
                                        if (logout) {
                                            // During logout, success does not end the navigation
                                            // at once; the poll in waitForLoginScreen resolves the
                                            // callback.
                                            waitForLoginScreen(callback);
                                        } else {
                                            // 取消回退，结束本次跳转
                                            callback.onInterrupt(null);
                                        }
                                    }

                                    // Any one-tap failure falls back to the regular login page by
                                    // continuing the original postcard, with the flags set above.
                                    @Override
                                    public void onError(String errorMsg) {
                                        // 直接进登录
                                        callback.onContinue(postcard);
                                    }
                                });
                            } else {
                                // startOneLogin receives no logout flag, but its success and error
                                // handling match the branch above.
                                OneLoginDispatcher.getInstance().startOneLogin(postcard.getContext(), new AuthCallback() {
                                    @Override
                                    public void onSuccess() {
                                        if (logout) {
                                            waitForLoginScreen(callback);
                                        } else {
                                            // 取消回退
                                            callback.onInterrupt(null);
                                        }
                                    }

                                    @Override
                                    public void onError(String errorMsg) {
                                        callback.onContinue(postcard);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        } else {
            callback.onContinue(postcard);
        }
    }

    // 每秒检查一次，登录相关页面出现在堆栈中后结束本次跳转
    private void waitForLoginScreen(final InterceptorCallback callback) {
        // The first check runs after one second and then every second on the io scheduler.
        // interval never completes on its own, so polling goes on until one of the four screens is
        // found or an error arrives.
        Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        if (ActivityStack.getInstance().isActivityExist(LoginActivity.class) ||
                                ActivityStack.getInstance().isActivityExist(OneLoginPageActivity.class) ||
                                ActivityStack.getInstance().isActivityExist(AgreeMentActivity.class) ||
                                ActivityStack.getInstance().isActivityExist(LoginAuthActivity.class)) {
                            // Once any of the four screens exists, finishAllButTop is called, the
                            // poll is disposed so it stops ticking, and the navigation is
                            // interrupted rather than opening another login page.
                            ActivityStack.getInstance().finishAllButTop();
                            dispose();
                            callback.onInterrupt(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error or completion also stops the poll and interrupts, so the
                        // callback is always resolved.
                        dispose();
                        callback.onInterrupt(null);
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                        callback.onInterrupt(null);
                    }
                });
    }
}
