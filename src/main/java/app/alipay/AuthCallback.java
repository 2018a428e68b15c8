/*
 * Receives the outcome of AlipayAuthHelper.auth on the main thread.
 */
package app.alipay;

public interface AuthCallback {
     void onSuccess(AuthResult result);
     void onFailure(String resultStatus, String memo);
}
