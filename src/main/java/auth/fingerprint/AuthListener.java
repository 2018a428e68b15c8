/*
 * Outcome callbacks from BaseFingerprint; onStart signals a successful match.
 */
package auth.fingerprint;

public interface AuthListener {

    void onStart();
    void onError(int type, String msg);
    void onException(Throwable extra);
    void onCancel();
}
