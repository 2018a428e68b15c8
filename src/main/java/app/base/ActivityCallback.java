package app.base;

import android.app.Activity;

/**
 * CallbackManager holds one global instance of this listener.
 */
public interface ActivityCallback {

    void onActivityReady(Activity activity);
}
