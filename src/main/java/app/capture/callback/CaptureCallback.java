/*
 * Four hooks reporting a capture's start, success, failure and cancellation.
 */
package app.capture.callback;

public interface CaptureCallback {

    void onCaptureStart();

    void onCaptureSuccess();

    void onCaptureFail();

    void onCaptureCancel();
}
