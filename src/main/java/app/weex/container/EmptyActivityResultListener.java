/*
 * Listener that ignores every Activity result and returns false without reading the Activity,
 * codes or Intent.
 */
package app.weex.container;

import android.app.Activity;
import android.content.Intent;

public class EmptyActivityResultListener implements ActivityResultListener {
    @Override
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
