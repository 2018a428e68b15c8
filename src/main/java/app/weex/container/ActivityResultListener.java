/*
 * Receives an Activity result, request and result codes and Intent, returning a boolean.
 */
package app.weex.container;

import android.app.Activity;
import android.content.Intent;

public interface ActivityResultListener {
    boolean onActivityResult(Activity activity,int requestCode, int resultCode, Intent data);
}
