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
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                return tokenErrors.handle(throwable);
            }
        });
    }
}
