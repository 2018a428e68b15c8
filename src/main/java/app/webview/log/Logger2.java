/*
 * Logging front end over EventBus. Each log, throwable or exception call checks the ROM name from
 * OSUtils on every call. On one fixed ROM name it goes to the ROM-specific EventBus variants that
 * the logRaw methods use, and otherwise to the general ones. getLogTree returns an EventBus logger
 * tagged with the given id.
 */
package app.webview.log;

import com.brisatix.util.system.OSUtils;

import app.config.EventBus;

public class Logger2 {
    public Logger2() {
    }

    public static void log(String message, Object... formatArgs) {
        if (OSUtils.getRomName().equals("Huawei")) {
            logRaw(message, formatArgs);
        } else {
            EventBus.log(message, formatArgs);
        }

    }

    public static void logThrowable(Throwable t) {
        if (OSUtils.getRomName().equals("Huawei")) {
            logRawThrowable(t);
        } else {
            EventBus.logThrowable(t);
        }

    }

    public static void logException(Throwable t, String message, Object... formatArgs) {
        if (OSUtils.getRomName().equals("Huawei")) {
            logRawException(t, message, formatArgs);
        } else {
            EventBus.logException(t, message, formatArgs);
        }

    }

    /**
     * The logRaw methods skip the ROM check and always use the ROM-specific EventBus path;
     * ExternalAppLauncher calls logRawException directly.
     */
    public static void logRaw(String message, Object... formatArgs) {
        EventBus.logForHuawei(message, formatArgs);
    }

    public static void logRawThrowable(Throwable t) {
        EventBus.logThrowableForHuawei(t);
    }

    public static void logRawException(Throwable t, String message, Object... formatArgs) {
        EventBus.logExceptionForHuawei(t, message, formatArgs);
    }

    public static EventBus.TaggedLogger getLogTree(String id) {
        return EventBus.withTag(id);
    }
}
