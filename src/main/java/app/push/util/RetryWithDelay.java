package app.push.util;

import java.util.concurrent.TimeUnit;

import r.c.e0_2;
import r.c.v0.o_2;
import r.c.z_2;

/**
 * A single retryCount is never reset, so reusing one instance across subscriptions shares one
 * retry budget.
 */
public class RetryWithDelay implements o_2<z_2<? extends Throwable>, z_2<?>> {

    public static final String TAG = "e";

    public final int maxRetries;
    public final int delayMillis;
    public int retryCount;

    public RetryWithDelay(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
        this.retryCount = 0;
    }

    @Override
    public z_2<?> apply(z_2<? extends Throwable> errors) throws Exception {
        return modifyErrors(errors);
    }

    public z_2<?> modifyErrors(z_2<? extends Throwable> errors) throws Exception {
        return errors.flatMap(new o_2<Throwable, e0_2<?>>() {
            @Override
            public e0_2<?> apply(Throwable throwable) throws Exception {
                // maxRetries counts attempts. With 3, the first two errors are retried after
                // delayMillis and the third propagates; 1 or less never retries.
                if (++retryCount < maxRetries) {
                    // When this Observable calls onNext, the original
                    // Observable will be retried (i.e. re-subscribed).
                    String message = "retry " + retryCount + " times";
                    return z_2.timer(delayMillis, TimeUnit.MILLISECONDS);
                }
                // Max retries hit. Just pass the error along.
                return z_2.error(throwable);
            }
        });
    }
}
