package app.verification;

public interface VerifyView {

    boolean isShowing();

    void reset();

    void startVerify2(String appKey,String scene,VerifyResultCallback callback);

    void close();

    void startSlideVerify2(String token,VerifyCallback callback);

    void setDismissListener(VerifyWebView.DismissListener listener);
}
