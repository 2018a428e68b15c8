package app.http3;

import app.push.util.RetryWithDelay;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import o.e0.l.n.sign.TokenErrorHandler;

/**
 * The retryWhen handler of RetryTransformer: errors are retried by the RetryWithDelay that
 * HttpClientConfig set on HttpManager; with none configured each error goes to the session's
 * TokenErrorHandler, which retries after a token refresh, ends the call after a logout, or passes
 * any other error on.
 */
public class ToastHelper implements Function<Observable<Throwable>, ObservableSource<?>> {

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) throws Exception {
        RetryWithDelay retryPolicy = HttpManager.getInstance().getRetryPolicy();
        if (retryPolicy != null) {
            return retryPolicy.apply(errors);
        }
        final TokenErrorHandler tokenErrors = new TokenErrorHandler();
        // An emission of the handler retries the call, its completion ends the call, its error
        // is the call's error.
        return errors.concatMap(new Function<Throwable, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Throwable throwable) throws Exception {
                return tokenErrors.handle(throwable).take(1).map(new Function<Object, Boolean>() {
                    @Override
                    public Boolean apply(Object o) {
                        return true;
                    }
                }).defaultIfEmpty(false);
            }
        }).takeWhile(new io.reactivex.functions.Predicate<Boolean>() {
            @Override
            public boolean test(Boolean retry) {
                return retry;
            }
        });
    }
}
