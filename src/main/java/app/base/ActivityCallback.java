package app.base;

import android.app.Activity;

/**
 * CallbackManager holds one global instance of this listener.
 */
public interface ActivityCallback {

    void onActivityReady(Activity activity);

    /**
     * Back pressed on a page that leaves the decision to this listener; by default the page closes.
     */
    default void onBackPressed(Activity activity) {
        activity.finish();
    }
}
