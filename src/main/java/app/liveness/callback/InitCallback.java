/*
 * Adds initialization success and failure callbacks to the prestart detection callbacks.
 */
package app.liveness.callback;

import liveness.prestart.PrestartCallback;

public interface InitCallback extends PrestartCallback {
    void onInitializeSucc();
    void onInitializeFail(Throwable throwable);
}
