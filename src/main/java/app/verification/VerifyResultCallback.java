/*
 * Outcome of startVerify: data on success, or code and message.
 */
package app.verification;

public interface VerifyResultCallback {

    void onSuccess(String data);

    void onError(int code,String msg);

}
