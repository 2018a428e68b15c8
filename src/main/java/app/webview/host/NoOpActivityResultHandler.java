/*
 * Implements the activity-result handler by ignoring every result, for hosts that need no result
 * handling.
 */
package app.webview.host;

import android.app.Activity;
import android.content.Intent;

public class NoOpActivityResultHandler implements ActivityResultHandler {
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        // Intentional no-op implementation.
    }
}
