package app.util;

import android.util.Log;

import app.alipay.config.DebugConfig;

/**
 * Request/response logging of the Upay gateway client.
 */
public class UpayLogger {

    private static final String TAG = "Upay";

    /** Details (URLs, bodies); only in debug builds. */
    public static void info(String message) {
        if (DebugConfig.enabled) {
            Log.i(TAG, String.valueOf(message));
        }
    }

    /** Labelled request/response messages. */
    public static void logMessage(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
