/*
 * Base RxJava observer that drives a PageView's loading indicators around a request and shows a
 * toast for errors. onStart turns the chosen indicators on, and both onError and onComplete call
 * finishLoading to turn them off. Each view call is posted to the host Activity's UI thread and is
 * skipped when there is no view or no host. Subclasses supply onNext.
 */
package app.remote.api;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.brisatix.service.http.exception.UnauthorizedResponseException;

import app.route.PageView;
import app.net.error.ErrorMessages;
import app.display.ToastManager;
import app.util.log.AppLog;
import io.reactivex.observers.DisposableObserver;

/**
 * 如果设置了显示加载动画的参数
 * 订阅者将在 onStart 时显示加载动画，并在请求完成时 取消动画显示
 * 重写{@link #onError(Throwable)} 中抽象处理全局异常，其他业务处理需要复写本类
 *
 * @param <T> 业务数据类型
 */
public abstract class LoadingSubscriber<T> extends DisposableObserver<T> {

    public final boolean shouldShowLoading;
    /**
     * Swipe mode pairs showEmpty at start with onRetry at finish, instead of showLoading and
     * hideLoading.
     */
    public final boolean shouldShowSwipeLoading;
    public PageView mView;


    /**
     * Both flags are false and there is no view, so this subscriber never touches the UI; context
     * is not stored.
     */
    public LoadingSubscriber(Context context) {
        this(context, null, false, false);
    }

    public LoadingSubscriber(Context context, PageView pageView, boolean shouldShowLoading, boolean shouldShowSwipeLoading) {
        this.mView = pageView;
        this.shouldShowLoading = shouldShowLoading;
        this.shouldShowSwipeLoading = shouldShowSwipeLoading;
    }

    /**
     * Shows the normal loading indicator but not the swipe one.
     */
    public LoadingSubscriber(Context context, PageView pageView) {
        this(context, pageView, true, false);
    }


    public void finishLoading() {
        if (shouldShowLoading) {
            runningInMainThread(new Runnable() {
                @Override
                public void run() {
                    mView.hideLoading();
                }
            });
        }
        if (shouldShowSwipeLoading) {
            runningInMainThread(new Runnable() {
                @Override
                public void run() {
                    mView.onRetry();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (shouldShowLoading) {
            runningInMainThread(new Runnable() {
                @Override
                public void run() {
                    mView.showLoading();
                }
            });
        }
        if (shouldShowSwipeLoading) {
            runningInMainThread(new Runnable() {
                @Override
                public void run() {
                    mView.showEmpty();
                }
            });
        }
    }

    @Override
    public void onError(Throwable e) {
        // Loading is finished before the early return, so the indicator is cleared even for
        // unauthorized errors. Those errors get no toast and return before dispose.
        AppLog.debug(e);
        finishLoading();

        // 未授权异常不提示
        if (e instanceof UnauthorizedResponseException) {
            return;
        }

        ToastManager.getInstance().showShortText(ErrorMessages.toUserMessage(e));
        dispose();
    }

    @Override
    public void onComplete() {
        finishLoading();
        dispose();
    }

    /**
     * Checks the view and host first, because the one-argument constructor leaves mView null.
     */
    private void runningInMainThread(Runnable runnable) {
        if (mView == null) {
            return;
        }
        final Activity host = mView.getHostActivity();
        if (host == null) {
            return;
        }
        host.runOnUiThread(runnable);
    }

    private boolean onMainThread() {
        return (Looper.myLooper() == Looper.getMainLooper());
    }

}
