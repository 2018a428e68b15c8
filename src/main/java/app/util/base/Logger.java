/*
 * Filters android.util.Log output through one shared, mutable logLevel. Each method prints only
 * when logLevel is at or below its own severity, so raising the level silences the lower ones. The
 * short-named methods only forward to the long-named ones. Every message goes through
 * String.valueOf, so a null message prints as "null".
 */
package app.util.base;

import android.util.Log;

/**
 * Log output of the liveness/face modules, filtered by {@link #logLevel}:
 * 1 debug, 2 info, 3 warn, 4 error (messages below the level are dropped).
 */
public class Logger {

    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARN = 3;
    public static final int ERROR = 4;

    /**
     * The default WARN lets warn and error through and drops debug and info. For example, 1 prints
     * everything, and 5 silences even error.
     */
    public static int logLevel = WARN;

    public static void debug(String tag, String msg) {
        if (logLevel <= DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (logLevel <= INFO) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (logLevel <= WARN) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        if (logLevel <= ERROR) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * This overload hands t to Log.e, which prints its stack trace after the message.
     */
    public static void error(String tag, String msg, Throwable t) {
        if (logLevel <= ERROR) {
            Log.e(tag, String.valueOf(msg), t);
        }
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }
}
