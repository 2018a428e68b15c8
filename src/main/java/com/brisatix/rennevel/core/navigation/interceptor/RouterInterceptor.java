/*
 * Treats /page/router as a command rather than a page: the what extra picks an action, and the
 * navigation itself is always interrupted. The only action handled is risk. It fetches a risk
 * audit status for an integer scenario and, when the reply names a next destination, opens it from
 * the top activity as a new navigation.
 */
package com.brisatix.rennevel.core.navigation.interceptor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.brisatix.rennevel.data.model.RiskAuditStatus;

import app.display.ToastManager;
import app.device.ui.ActivityStack;
import app.remote.api.LoadingSubscriber;
import app.remote.api.RiskRepository;
import app.core.navigation.router.Router;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

/**
 * 通用跳转页面
 */
@Interceptor(name = "跳转路由", priority = 11)
public class RouterInterceptor implements IInterceptor {

    /**
     * Context from init, given to the loading subscriber of the risk request.
     */
    public Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if ("/page/router".equals(postcard.getPath())) {
            handleRouterPage(postcard);
            // Interrupted right after dispatch while the risk request keeps running, so any
            // follow-up page opens later as its own navigation.
            callback.onInterrupt(null);
        } else {
            callback.onContinue(postcard);
        }
    }

    private void handleRouterPage(Postcard postcard) {
        Bundle extras = postcard.getExtras();
        String what = extras.getString("what");
        // A missing what extra shows a toast naming the parameter and stops there.
        if (what == null) {
            reportMissingParam("what");
            return;
        }
        // Values other than risk match no case and cause no action.
        switch (what) {
            case "risk": {      // 风控
                String scenarioValue = extras.getString("scenario");
                if (scenarioValue == null) {
                    onRouteFailed();
                } else {
                    try {
                        // scenario arrives as a string extra. For example, "3" becomes 3, while
                        // "abc" makes parseInt throw and ends at onRouteFailed with no request
                        // sent.
                        int scenario = Integer.parseInt(scenarioValue);
                        requestRiskAudit(scenario);
                    } catch (Exception e) {
                        onRouteFailed();
                    }
                }

                break;
            }
        }
    }

    private void onRouteFailed() {
    }

    private void reportMissingParam(String paramWhat) {
        ToastManager.getInstance().showShortText("业务参数缺失或格式错误：" + paramWhat);
    }

    @SuppressLint("CheckResult")
    private void requestRiskAudit(int scenario) {
        RiskRepository.getInstance().getRiskAuditStatus(scenario)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<RiskAuditStatus>(context) {
                    @Override
                    public void onNext(@NonNull RiskAuditStatus status) {
                        onRouteFailed();

                        // A null next destination leaves the user on the current screen.
                        if (status.getNextDest() != null) {
                            navigateTo(status.getNextDest());
                        }
                    }
                });
    }

    /**
     * Navigates from whatever activity is on top when the reply arrives, with no extra data.
     */
    private void navigateTo(String url) {
        Router.getInstance().navigate(ActivityStack.getInstance().getTopActivity(), url, null);
    }
}
