/*
 * Slide check outcome: success data, or error code with message.
 */
package app.verification;

public interface VerifyCallback {

    void onSuccess(String data);

    void onError(int code,String msg);

}
