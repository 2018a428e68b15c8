/*
 * Handles an activity result; returning true stops RouteEventDispatcher from offering it to
 * further listeners.
 */
package app.router;

import android.app.Activity;
import android.content.Intent;

public interface ActivityResultListener {
    boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
