/*
 * Debug logging that splits text into pieces of at most 3900 characters, each sent to Log.d under
 * one tag; it does nothing when disabled or when the text is null or empty.
 */
package app.photo.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {
    public static final String TAG = "VIDEO_TAG";

    public static boolean enabled = true;

    public static final int MAX_CHUNK_LENGTH = 3900;

    public static void printLong(String text) {
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Recurses on the remainder; e.g. 8000 characters are logged as 3900, 3900 and 200.
        if (text.length() > MAX_CHUNK_LENGTH) {
            Log.d(TAG, text.substring(0, MAX_CHUNK_LENGTH));
            printLong(text.substring(MAX_CHUNK_LENGTH));
        } else {
            Log.d(TAG, text);
        }
    }

}
