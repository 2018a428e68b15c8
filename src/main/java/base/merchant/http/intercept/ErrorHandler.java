package base.merchant.http.intercept;

import io.reactivex.Observable;

/**
 * Recovers from a failed request: returns an Observable that emits when the request may be
 * retried (e.g. after the token was refreshed), or errors to give up.
 */
public interface ErrorHandler {

    Observable<?> handle(Throwable throwable) throws Exception;
}
