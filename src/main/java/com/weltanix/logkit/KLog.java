/*
 * Thin static wrappers over android.util.Log at debug and error level: the one-argument forms log
 * under DEFAULT_TAG, and the tag-first forms join the remaining arguments with spaces.
 */
package com.weltanix.logkit;

import android.util.Log;

/**
 * The log kit's logger: writes to logcat under a tag, with the message parts joined by spaces.
 */
public final class KLog {

    public static final String DEFAULT_TAG = "KLog";

    private KLog() {
    }

    public static void d(Object msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void d(String tag, Object... msg) {
        Log.d(tag, join(msg));
    }

    public static void e(Object msg) {
        Log.e(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void e(String tag, Object... msg) {
        Log.e(tag, join(msg));
    }

    /**
     * Null or empty varargs give "". A space is added only once the builder holds text, so null
     * parts print as "null", ("a", 1) gives "a 1", and ("", "x") gives "x".
     */
    private static String join(Object... parts) {
        if (parts == null || parts.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
        return sb.toString();
    }
}
