/*
 * Base for one biometric authenticator: a settings-time flow, a login flow with a stored cipher, a
 * check of the device's enrolled biometrics, and release, all working with the recognizer set
 * through setRecognizer.
 */
package auth;

import android.content.Context;

abstract public class Authenticator {

    public BaseRecognizer recognizer;

    /**
     * 设置时的认证
     */
    abstract public void authenticate(Context context, AuthCallback callback, boolean settingsMode);

    /**
     * 使用票据认证
     */
    abstract public void authenticateWithCipher(Context context, String cipher, AuthCallback callback);

    /**
     * 判断本机指纹是否为空或已变化
     */
    abstract public boolean canAuthenticate(Context context);

    /**
     * 资源释放
     */
    abstract public void release();

    public BaseRecognizer getRecognizer() {
        return recognizer;
    }

    public void setRecognizer(BaseRecognizer recognizer) {
        this.recognizer = recognizer;
    }
}
