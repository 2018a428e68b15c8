/*
 * Operations VerifyManager needs from a verification overlay, implemented by VerifyWebView, plus a
 * hook for its dismissal.
 */
package app.verification;

public interface VerifyView {

    boolean isShowing();

    void reset();

    void startVerify(String appKey,String scene,VerifyResultCallback callback);

    void close();

    void startSlideVerify(String token,VerifyCallback callback);

    void setDismissListener(VerifyWebView.DismissListener listener);
}
