/*
 * Wraps an Observable so errors pass through a ToastHelper via retryWhen and subscription runs on
 * RxJava's io scheduler; transform is the typed form of apply.
 */
package app.http3;

import io.reactivex.Observable;

public class RetryTransformer  {

    public Observable apply(Observable observable) {
        return observable.retryWhen(new ToastHelper())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /** Same as {@link #apply}, keeping the element type. */
    @SuppressWarnings("unchecked")
    public <T> Observable<T> transform(Observable<T> observable) {
        return apply(observable);
    }

}
