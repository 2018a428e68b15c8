package com.brisatix.rennevel.ui.finance;

import app.loading.LoadingView2;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/** A finance view model's call: the loading view (may be null) shows until the answer or the error reaches the main thread. */
public final class LoadingCalls {

    private LoadingCalls() {
    }

    public static <T> Disposable load(Observable<T> source, LoadingView2 loadingView, Consumer<? super T> onLoaded,
                                      Consumer<? super Throwable> onError) {
        if (loadingView != null) {
            loadingView.showLoading();
        }
        return source.observeOn(AndroidSchedulers.mainThread()).subscribe(value -> {
            if (loadingView != null) {
                loadingView.hideLoading();
            }
            onLoaded.accept(value);
        }, throwable -> {
            if (loadingView != null) {
                loadingView.hideLoading();
            }
            onError.accept(throwable);
        });
    }
}
