/*
 * Formats a millisecond timestamp with one shared static SimpleDateFormat, reapplying the pattern
 * on every call; an empty or null pattern falls back to the default.
 */
package app.location;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatter {

    public static SimpleDateFormat formatter;

    public static String format(long timeStamp, String format) {
        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        if (formatter == null) {
            try {
                formatter = new SimpleDateFormat(format, Locale.CHINA);
            } catch (Throwable t) {
            }
        } else {
            formatter.applyPattern(format);
        }
        // Returns the text "NULL" when the formatter could not be built.
        return (formatter == null) ? "NULL" : formatter.format(timeStamp);
    }
}
