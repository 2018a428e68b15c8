/*
 * Serves as a retryWhen handler. Each error from the watched stream either becomes a timer that
 * fires after delayMillis, which makes RxJava resubscribe to the source, or is passed on as the
 * final error once the retry budget is spent.
 */
package app.push.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<?>> {

    public static final String TAG = "e";

    public final int maxRetries;
    public final int delayMillis;
    /**
     * Counts errors over the whole life of this instance and is never reset here, so streams that
     * share an instance share one budget.
     */
    public int retryCount;

    public RetryWithDelay(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
        this.retryCount = 0;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> errors) throws Exception {
        return modifyErrors(errors);
    }

    public Observable<?> modifyErrors(Observable<? extends Throwable> errors) throws Exception {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                // The pre-increment makes maxRetries count attempts rather than retries. With
                // maxRetries 3, the first two errors give 1 and 2 and schedule retries, and the
                // third gives 3 and fails, so the source runs at most three times; a value of 1 or
                // less allows no retry.
                if (++retryCount < maxRetries) {
                    // When this Observable calls onNext, the original
                    // Observable will be retried (i.e. re-subscribed).
                    String message = "retry " + retryCount + " times";
                    return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
                }
                // Max retries hit. Just pass the error along.
                return Observable.error(throwable);
            }
        });
    }
}
