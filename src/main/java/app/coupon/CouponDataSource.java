/*
 * Asynchronous fetch contract: a source reports either request and response details or an error
 * message through the callback.
 */
package app.coupon;

import java.util.Map;

public interface CouponDataSource {
    void fetch(Map<String, Object> params, Callback callback);
    interface Callback {
        void onResult(String requestDetail, String responseDetail);
        void onError(String message);
    }
}
