package app.config;

import timber.log.Timber;

/**
 * The app's log sink, on top of Timber: plain logs go out at debug level, the ForHuawei variants
 * at error level (that ROM drops debug output).
 */
public class EventBus {

    public static void log(String message, Object... formatArgs) {
        Timber.d(message, formatArgs);
    }

    public static void logThrowable(Throwable t) {
        Timber.d(t);
    }

    public static void logException(Throwable t, String message, Object... formatArgs) {
        Timber.d(t, message, formatArgs);
    }

    public static void logForHuawei(String message, Object... formatArgs) {
        Timber.e(message, formatArgs);
    }

    public static void logThrowableForHuawei(Throwable t) {
        Timber.e(t);
    }

    public static void logExceptionForHuawei(Throwable t, String message, Object... formatArgs) {
        Timber.e(t, message, formatArgs);
    }

    public static TaggedLogger withTag(String tag) {
        return new TaggedLogger(tag);
    }

    /** Logs under one tag. */
    public static class TaggedLogger {
        private final String tag;

        public TaggedLogger(String tag) {
            this.tag = tag;
        }

        public void log(String message, Object... formatArgs) {
            Timber.tag(tag).d(message, formatArgs);
        }

        public void logException(Throwable t, String message, Object... formatArgs) {
            Timber.tag(tag).e(t, message, formatArgs);
        }
    }
}
