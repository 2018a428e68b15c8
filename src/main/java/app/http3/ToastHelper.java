package app.http3;

import app.push.util.RetryWithDelay;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * The retryWhen handler of RetryTransformer: errors are retried by the RetryWithDelay that
 * HttpClientConfig set on HttpManager; with none configured the first error is passed on.
 */
public class ToastHelper implements Function<Observable<Throwable>, ObservableSource<?>> {

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) throws Exception {
        RetryWithDelay retryPolicy = HttpManager.getInstance().getRetryPolicy();
        if (retryPolicy != null) {
            return retryPolicy.apply(errors);
        }
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) {
                return Observable.error(throwable);
            }
        });
    }
}
