package app.webview.host;

import android.app.Activity;
import android.content.Intent;

/**
 * Called with the activity whose result arrived, plus i10, i11 and the result intent.
 */
public interface ActivityResultHandler {

    void onActivityResult(Activity activity, int i10, int i11, Intent intent);
}
