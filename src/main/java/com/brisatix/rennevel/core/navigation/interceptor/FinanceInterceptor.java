/*
 * Gates navigation to the finance page on a remote check. While the request runs, a loading dialog
 * is shown over the top activity. The reply then decides whether the route is cut off in favour of
 * a guide URL or allowed through with the fetched data attached. The dialog is created on the UI
 * thread and dismissed from the main-thread subscriber, and the two share it only through a
 * one-slot array. Every other path passes straight through.
 */
package com.brisatix.rennevel.core.navigation.interceptor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.brisatix.rennevel.data.model.finance.FinanceCollectMain;
import com.brisatix.rennevel.ui.finance.FinanceActivity;
import com.brisatix.rennevel.widget.dialogs.LoadingDialog;

import java.util.concurrent.TimeUnit;

import app.device.ui.ActivityStack;
import app.remote.api.FinanceRepository;
import app.remote.api.LoadingSubscriber;
import app.remote.api.UtilsApi;
import app.core.navigation.router.Router;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 进入理财页前检查理财是否开通，未开通时打开引导页
 */
@Interceptor(name = "理财是否开通判断", priority = 7)
public class FinanceInterceptor implements IInterceptor {

    @Override
    public void init(Context context) {
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if ("/page/finance".equals(postcard.getPath())) {

            // 加载数据前，先显示LoadingDialog
            final LoadingDialog[] dialogs = new LoadingDialog[1];
            // Failures in getting the top activity or posting to it are printed and swallowed, and
            // the request below still goes ahead without a dialog.
            try {
                final Activity activity = ActivityStack.getInstance().getTopActivity();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The slot stays null until this runnable has run, so each dismiss below
                        // checks it first. The one-element array is what lets the anonymous
                        // classes write and read it.
                        dialogs[0] = new LoadingDialog(activity);
                        dialogs[0].show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // throttleFirst passes the first reply and drops any others that arrive within one
            // second of it. Replies are handled on the main thread.
            FinanceRepository.getInstance().getCollectMain()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new LoadingSubscriber<FinanceCollectMain>(null) {
                        @Override
                        public void onNext(FinanceCollectMain collectMain) {
                            try {
                                if (dialogs[0] != null) {
                                    dialogs[0].dismiss();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            // Any FinanceActivity already open is finished before the decision,
                            // whichever branch is taken.
                            ActivityStack.getInstance().finishActivitiesOfClasses(FinanceActivity.class);
                            // The guide wins only when a guide URL is present and finance is not
                            // enabled. For example, an empty guide URL with finance disabled still
                            // continues to the page.
                            if (!TextUtils.isEmpty(collectMain.getGuide_url()) && !collectMain.isFinance_enabled()) {
                                Router.getInstance().openGuideUrl(collectMain.getGuide_url());
                                callback.onInterrupt(null);
                            } else {
                                refreshOpenModule();
                                // The fetched object rides along as the serializable extra
                                // finance_collect_main, so the finance page receives it with the
                                // navigation.
                                callback.onContinue(postcard.withSerializable("finance_collect_main", collectMain));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            try {
                                if (dialogs[0] != null) {
                                    dialogs[0].dismiss();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // Interrupting with the error ends this navigation, and no retry is
                            // made.
                            callback.onInterrupt(e);
                        }
                    });
        } else {
            callback.onContinue(postcard);
        }
    }

    /**
     * Sends the finance_app_open_module tracking log on the io scheduler and ignores its outcome,
     * errors included, so it cannot affect the navigation that called it.
     */
    private void refreshOpenModule() {
        UtilsApi.getInstance()
                .sendTrackingLog("finance_app_open_module")
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
