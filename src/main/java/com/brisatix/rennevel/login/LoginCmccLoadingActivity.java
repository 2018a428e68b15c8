/*
 * Shows a looping loading animation while it asks the router to continue a login flow with the
 * token passed in the intent, and falls back to one-key login when that route fails. The one-key
 * path has two outcomes. On error it routes to the regular login page with login_other set and
 * closes this page once that page is reached. On success it polls once a second until the
 * authorization activity is on the activity stack, then finishes. The polling subscription is kept
 * in a field so onDestroy can dispose of it.
 */
package com.brisatix.rennevel.login;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.constants.LoginType;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cmic.sso.sdk.activity.LoginAuthActivity;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;
import com.brisatix.route.RouteError;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.device.ui.ActivityStack;
import app.login.onekey.AuthCallback;
import app.login.onekey.OneLoginDispatcher;
import app.router.RouteArrivalCallback;
import app.router.RouteCallbackAdapter;
import app.core.navigation.router.Router;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

@Route(path = "/page/login/cmcc")
public class LoginCmccLoadingActivity extends SimpleRenneVelActivity {
    public Disposable subscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmcc_login);
        setLightTheme();
        View animView = findViewById(R.id.loading_anim_view);
        // The cast requires the background of loading_anim_view in activity_cmcc_login to be an
        // AnimationDrawable, and start() is needed because a frame animation does not run on its
        // own.
        AnimationDrawable drawable = (AnimationDrawable) animView.getBackground();
        drawable.start();

        // Sized for the two entries put below; the token is whatever the launching intent carried
        // under "token", possibly null.
        Map<String, Object> params = new HashMap<>(2);
        params.put("flow", LoginType.type70);
        params.put("token", getIntent().getStringExtra("token"));
        // Only a routing error leads to one-key login; a normal response leaves this page showing
        // the animation with nothing else scheduled.
        Router.getInstance().build("wosaifunc://loginflow/next")
                .withParams(params)
                .navigate(this, new RouteCallbackAdapter() {
                    @Override
                    public void onResponse(Object response) {
                    }

                    @Override
                    public void onError(RouteError error) {
                        super.onError(error);
                        startOneLogin();
                    }
                });
    }

    public static void beginPolling(final LoginCmccLoadingActivity context) {
        context.startPolling();
    }

    /**
     * 轮询直到授权页出现后关闭当前页
     */
    private void startPolling() {
        // The first tick comes after one second and then one per second, with each check run on an
        // io thread; the observer disposes itself once the authorization activity is found, so one
        // subscription calls finish() at most once.
        subscription = Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long value) {
                        if (ActivityStack.getInstance().isActivityExist(LoginAuthActivity.class)) {
                            finish();
                            dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dispose();
                    }
                });
    }

    /**
     * The null check and reset let this run when polling never started or was already stopped, for
     * example when onDestroy comes before one-key login succeeds.
     */
    private void stopPolling() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPolling();
    }

    /**
     * super is not called, so pressing back does not close the page directly; it restarts one-key
     * login, whose error path is what finishes this page.
     */
    @Override
    public void onBackPressed() {
        startOneLogin();
    }

    public void startOneLogin() {
        OneLoginDispatcher.getInstance().startLogin(this, new AuthCallback() {
            @Override
            public void onError(String message) {
                Router.getInstance().build("/page/login")
                        .withBoolean("login_other", true)
                        .navigate(LoginCmccLoadingActivity.this, new RouteArrivalCallback() {
                            @Override
                            public void onArrival(Postcard postcard) {
                                LoginCmccLoadingActivity.this.finish();
                            }
                        });
            }

            @Override
            public void onSuccess() {
                LoginCmccLoadingActivity.beginPolling(LoginCmccLoadingActivity.this);
            }
        });
    }
}
