package app.bridge;

import android.app.Activity;
import android.content.Intent;

/**
 * Returning true makes HostEventRegistry stop and offer the result to no later listener.
 */
public interface ActivityResultListener {

    /**
     * Called when the activity result is received.
     *
     * @param activity   source activity
     * @param requestCode request code
     * @param resultCode  result code
     * @param intent      data
     * @return true if result was consumed
     */
    boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);
}
