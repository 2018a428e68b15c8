/*
 * Decides where the app goes after start-up or a session check, guarded by static flags that all
 * instances share. When a push client id is stored and the user is logged in, execute first
 * submits that id through ValidateAndSubmit, and both success and failure continue to
 * checkSession. checkSession routes at once on launch or when logged out. Otherwise it calls
 * UsersApi.logout with the session token before routing. showWelcomeOrMain notifies both
 * callbacks, navigates from the top activity and clears navigating once the route ends.
 */
package app.presenter2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.base.BaseMvpPresenter;
import app.base.ErrorObserver;
import app.base.LoadingObserver;
import app.cache.local.UserManager;
import app.device.ui.ActivityStack;
import app.loading.LoadingView2;
import app.core.navigation.router.Router;
import app.popup.view.LogoutDialog;
import app.remote.api.UsersApi;
import app.remote.usecase.ValidateAndSubmit;
import app.remote.usecase.ValidateAndSubmit.ValidateAndSubmitRequest;
import app.remote.usecase.ValidateAndSubmit.ValidateAndSubmitResult;
import app.router.RouteArrivalCallback;
import app.router.RouteCallback;
import async.task.ApiCall;
import async.task.TaskRunner;
import auth.BiometricManager;
import com.alibaba.android.arouter.facade.Postcard;
import com.brisatix.rennevel.ui.guide.WelcomeActivity;
import com.brisatix.service.cache.service.UserSessionPreferences;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 校验推送clientId与登录状态后跳转页面
 */
public class SessionStartTask extends BaseMvpPresenter<SessionStartTask.Params, SessionStartTask.Result> {

    // 控制跳转页面弹出logout弹窗
    public static AtomicBoolean logoutDialogShowing = new AtomicBoolean(false);
    // 控制跳转页面
    public static AtomicBoolean navigating = new AtomicBoolean(false);

    @Override
    public void execute(Params params) {
        checkPushBinding(Params.isFromLaunch(params));
    }

    // 检查pushClientId
    private void checkPushBinding(final boolean fromLaunch) {

        // Only one flow runs at a time. A second execute while navigating is true returns with no
        // callback, and the flag stays set until a route callback, showLoginPage or setNavigating
        // clears it.
        if (!navigating.compareAndSet(false, true)) {
            // 当前指令已经执行
            return;
        }
        String localCid = UserSessionPreferences.getPushClientId();

        if (!TextUtils.isEmpty(localCid) && UserManager.getInstance().isLoggedIn()) {
            // Validation uses this task's loading view. Its outcome only decides whether the flow
            // continues, so a failed submit does not block routing.
            TaskRunner.direct().startTask(new ValidateAndSubmit(getView()),
                    new ValidateAndSubmitRequest(localCid),
                    new ErrorObserver<ValidateAndSubmitResult>() {
                        @Override
                        public void onSuccess(ValidateAndSubmitResult result) {
                            callCheckSession(SessionStartTask.this, fromLaunch);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            callCheckSession(SessionStartTask.this, fromLaunch);
                        }

                    });
        } else {
            checkSession(fromLaunch);
        }

    }

    // 检查用户token
    @SuppressLint("CheckResult")
    private void checkSession(final boolean fromLaunch) {
        // If fromLaunch is false and the user is logged in, the logout request is sent first. If
        // fromLaunch is true, the flow routes immediately even for a logged-in user.
        if (fromLaunch || !UserManager.getInstance().isLoggedIn()) {
            showWelcomeOrMain();
        } else {
            UsersApi.getInstance().logout(UserManager.getInstance().getSessionToken()).subscribe(new LoadingObserver<Object>(this, getView()) {
                @Override
                public void onNext(Object o) {
                    callShowWelcomeOrMain(SessionStartTask.this);
                }

                // A failed server call still routes, so the navigating flag is cleared.
                @Override
                public void onError(Throwable e) {
                    callShowWelcomeOrMain(SessionStartTask.this);
                }
            });
        }
    }

    /**
     * The saved session is no longer valid: signs out and opens the login page on a fresh task.
     */
    public static void showLoginPage() {
        // The local sign-out and the clearing of navigating happen before goToLogin, so a later
        // execute is not blocked by a flow that this jump abandoned.
        UserManager.getInstance().logout();
        navigating.set(false);
        Router.getInstance().goToLogin();
    }

    public static void start(LoadingView2 loadingView, boolean fromLaunch) {
        startSession(loadingView, false, fromLaunch, null);
    }

    /**
     * With skipCipherClear false, as start passes, biometric ciphers are cleared when the task
     * reports success. That report is made in showWelcomeOrMain before navigation begins.
     */
    public static void startSession(LoadingView2 loadingView, final boolean skipCipherClear, final boolean fromLaunch, RouteCallback routeCallback) {
        TaskRunner.direct().startTask(new SessionStartTask(loadingView, routeCallback), new SessionStartTask.Params(fromLaunch), new ErrorObserver<SessionStartTask.Result>() {
            @Override
            public void onSuccess(SessionStartTask.Result result) {
                if (!skipCipherClear) {
                    BiometricManager.getInstance().clearCiphers();
                }
            }
        });
    }

    public static void checkLogoutPopup() {
        Activity topAct = ActivityStack.getInstance().getTopActivity();
        // The popup path needs a top activity that is not the WelcomeActivity and a logged-in
        // user. Otherwise the app is sent home.
        if (topAct != null && !(topAct instanceof WelcomeActivity) && UserManager.getInstance().isLoggedIn()) {
            // 弹出弹窗
            if (logoutDialogShowing.compareAndSet(false, true)) {
                // The stored push client id is submitted again with a no-op success handler. The
                // dialog is shown regardless of that result.
                TaskRunner.direct().startTask(new ValidateAndSubmit(),
                        new ValidateAndSubmitRequest(UserSessionPreferences.getPushClientId()),
                        new ErrorObserver<ValidateAndSubmitResult>() {
                            @Override
                            public void onSuccess(ValidateAndSubmitResult result) {
                            }
                        });
                // Posting to the main looper shows the dialog on the main thread, whichever thread
                // calls this method.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        new LogoutDialog(topAct).show();
                    }
                });
            }
        } else {
            Router.getInstance().goHome();
        }
    }

    /**
     * Optional. When it is null, showWelcomeOrMain skips the notification.
     */
    public RouteCallback routeCallback;

    public SessionStartTask() {
    }

    public SessionStartTask(LoadingView2 loadingView) {
        super(loadingView);
    }

    public SessionStartTask(LoadingView2 loadingView, RouteCallback routeCallback) {
        super(loadingView);
        this.routeCallback = routeCallback;
    }

    public static void callCheckSession(SessionStartTask task, boolean fromLaunch) {
        task.checkSession(fromLaunch);
    }

    public static void callShowWelcomeOrMain(SessionStartTask task) {
        task.showWelcomeOrMain();
    }

    private void showWelcomeOrMain() {
        // The route callback is told true before navigation starts, so it fires even if the route
        // is later interrupted or lost.
        if (null != routeCallback) {
            routeCallback.onResponse(true);
        }
        getCallback().onSuccess(new SessionStartTask.Result());
        // 跳转页面
        Router.getInstance().navigate(ActivityStack.getInstance().getTopActivity(), new RouteArrivalCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                getNavigating().set(false);
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                getNavigating().set(false);
            }

            @Override
            public void onLost(Postcard postcard) {
                getNavigating().set(false);
            }
        });
    }

    public static AtomicBoolean getNavigating() {
        return navigating;
    }

    public static void setNavigating(boolean value) {
        navigating.set(value);
    }

    public static void setLogoutDialogShowing(boolean value) {
        logoutDialogShowing.set(value);
    }

    public static class Params implements ApiCall.Params {
        public boolean fromLaunch;

        public Params(boolean fromLaunch) {
            this.fromLaunch = fromLaunch;
        }

        public static boolean isFromLaunch(Params params) {
            return params.fromLaunch;
        }
    }

    public static class Result implements ApiCall.Result {

    }

}
