package util.log;

import android.util.Log;

/**
 * Debug log lines under a tag: {@code TaggedLog.tag(TAG).log(message)}.
 */
public final class TaggedLog {

    private final String tag;

    private TaggedLog(String tag) {
        this.tag = tag;
    }

    public static TaggedLog tag(String tag) {
        return new TaggedLog(tag);
    }

    public void log(String message) {
        Log.d(tag, String.valueOf(message));
    }
}
