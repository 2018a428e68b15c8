/*
 * Receives the outcome of AlipayPayHelper.pay on the main thread.
 */
package app.alipay;

public interface PayCallback {
    void onSuccess(PayResult result);
    void onFailure(String resultStatus, String memo);
}
