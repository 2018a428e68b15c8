/*
 * Recognizer base that holds the AuthCallback its subclasses report results to.
 */
package auth;

abstract public class BaseRecognizer implements Recognizer {

    public AuthCallback callback;

    public AuthCallback getCallback() {
        return callback;
    }

    public void setCallback(final AuthCallback callback) {
        this.callback = callback;
    }
}
