package app.log.util;

import android.util.Log;

/**
 * Debug output of the log module; {@link #i} and {@link #e} print only while {@link #debug} is on.
 */
public class LogUtil {

    public static boolean debug = false;

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        if (debug) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void e(String tag, String message) {
        if (debug) {
            Log.e(tag, String.valueOf(message));
        }
    }
}
