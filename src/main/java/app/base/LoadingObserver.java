/*
 * RxJava observer that shows loading state on subscribe and hides it on completion or error. Every
 * view change is posted to the main handler, so these events may arrive on any thread. Either view
 * may be null and is then skipped. Subclasses supply onNext.
 */
package app.base;

import async.task.ApiCall;
import app.common.base.MainHandler;
import app.loading.LoadingView2;
import app.ui.state.paging.ViewController;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 具备loading 视图的 Observer
 */

public abstract class LoadingObserver<T> implements Observer<T> {

    public final LoadingView2 view;
    public final ViewController dataView;

    public final ApiCall presenter;

    public LoadingObserver(ApiCall presenter) {
        this(presenter, null, null);
    }

    public LoadingObserver(ApiCall presenter, LoadingView2 view) {
        this(presenter, view, null);
    }

    public LoadingObserver(ApiCall presenter, ViewController dataView) {
        this(presenter, null, dataView);
    }

    public LoadingObserver(ApiCall presenter, LoadingView2 view, ViewController dataView) {
        this.presenter = presenter;
        this.view = view;
        this.dataView = dataView;
    }

    @Override
    public void onSubscribe(Disposable d) {
        showLoadingState();
    }

    @Override
    public void onComplete() {
        hideLoadingState();
    }

    @Override
    public void onError(Throwable e) {
        // The presenter must have a callback set before an error arrives, because getCallback is
        // used without a check. Loading is hidden only after that callback returns.
        presenter.getCallback().onError(e);
        hideLoadingState();
    }

    private void hideLoadingState() {
        if (view != null) {
            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    view.hideLoading();
                }
            });
        }

        if (dataView != null) {
            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    dataView.hideLoading();
                }
            });
        }
    }

    /**
     * For the loading view this shows a spinner. For dataView it only hides the content; the
     * matching hideLoading call comes at the end.
     */
    private void showLoadingState() {
        if (view != null) {
            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    view.showLoading();
                }
            });
        }

        if (dataView != null) {
            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    dataView.hideContent();
                }
            });
        }
    }
}
