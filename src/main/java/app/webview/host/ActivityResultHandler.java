package app.webview.host;

import android.app.Activity;
import android.content.Intent;

/**
 * Called with the activity whose result arrived, plus requestCode, resultCode and the result intent.
 */
public interface ActivityResultHandler {

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);
}
