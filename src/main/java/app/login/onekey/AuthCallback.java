package app.login.onekey;

/**
 * Reports success with no payload, or failure with a message string.
 */
public interface AuthCallback {
    /**
     * 成功回调
     */
    void onSuccess();

    /**
     * 失败回调
     * @param message
     */
    void onError(String message);
}
