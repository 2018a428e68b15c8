/*
 * Static logging front end over Timber: every public method ends in logChunked, which formats the
 * message once, cuts it into pieces no longer than maxChunkLength and passes each piece, with the
 * same throwable, to Timber at debug, warn or error. debug and warn call OSUtils.getRomName() on
 * each call and, when it equals the one ROM name they test, log at error level instead.
 * logWithCaller adds the source position of a showLog caller before logging through debug. The
 * only shared state is the mutable maxChunkLength.
 */
package app.util.log;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.brisatix.util.system.OSUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class AppLog {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARN = 3;
    public static final int LEVEL_ERROR = 4;

    /**
     * logChunked reads this on every loop pass, so it must stay positive: at 0 the piece index
     * never advances and the loop does not end.
     */
    public static int maxChunkLength = 4000; // logcat每行最多4000字符, 超出得分行

    /**
     * When the ROM name matches, debug text is written at error level; otherwise it goes out at
     * LEVEL_DEBUG through Timber.d.
     */
    public static void debug(String message, Object ... args) {
        if (OSUtils.getRomName().equals("Huawei")){
            error(message, args);
        } else {
            logChunked(LEVEL_DEBUG, null, message, args);
        }
    }

    public static void debug(Throwable throwable) {
        if (OSUtils.getRomName().equals("Huawei")){
            error(throwable);
        } else {
            logChunked(LEVEL_DEBUG, throwable, "");
        }
    }

    public static void debug(Throwable throwable, String message, Object ... args) {
        if (OSUtils.getRomName().equals("Huawei")){
            error(throwable, message, args);
        } else {
            logChunked(LEVEL_DEBUG, throwable, message, args);
        }
    }

    public static void info(String message, Object ... args) {
        // LEVEL_INFO falls into logChunked's default branch, so info entries are written with
        // Timber.d.
        logChunked(LEVEL_INFO, null, message, args);
    }

    public static void error(String message, Object ... args) {
        logChunked(LEVEL_ERROR, null, message, args);
    }

    public static void error(Throwable throwable) {
        logChunked(LEVEL_ERROR, throwable, "");
    }

    public static void error(Throwable throwable, String message, Object ... args) {
        logChunked(LEVEL_ERROR, throwable, message, args);
    }

    /**
     * A null throwable gives an empty string. The text is taken before the finally block closes
     * both writers, so closing cannot change it.
     */
    public static String stackTraceToString(@Nullable Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter stringWriter = null;
        PrintWriter printWriter = null;
        try {
            stringWriter = new StringWriter();
            printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            printWriter.flush();
            stringWriter.flush();
            return stringWriter.toString();
        } finally {
            try {
                if (stringWriter != null) {
                    stringWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (printWriter != null) {
                printWriter.close();
            }
        }
    }



    /**
     * Splits message into pieces of at most maxChunkLength characters and logs each at the given
     * level. The message is formatted with params first, and every piece gets the same throwable.
     * For example, 9000 characters at 4000 give pieces of 4000, 4000 and 1000. A null or empty
     * message logs only the throwable, or nothing when there is none.
     */
    public static void logChunked(int logLevel, Throwable throwable, String message, Object ... params) {
        // Returns early only when there is neither text nor a throwable; with a throwable the
        // message becomes "" so Timber still gets the stack trace.
        if(TextUtils.isEmpty(message)){
            if(throwable == null){
                return;
            }
            message = "";
        }
        // Formatting runs once on the whole message before splitting, so a format specifier is
        // never cut between two pieces. params is then emptied so no arguments are applied to the
        // pieces a second time.
        if(params != null && params.length > 0){
            message = String.format(message, params);
            params = new Object[0];
        }
        final int len = message.length();
        // The i == 0 test forces one pass for an empty message, logging one "" piece with the
        // throwable. At exactly 4000 characters with the default length, the first pass takes
        // substring(0), i becomes 4000 and the loop stops: one piece.
        for(int i = 0; i < len || i == 0;){
            String chunk;
            if(message.length() <= i + maxChunkLength){
                chunk = message.substring(i);
            }else{
                chunk = message.substring(i, i + maxChunkLength);
            }
            i += maxChunkLength;
            switch (logLevel) {
                case LEVEL_VERBOSE:
                case LEVEL_DEBUG:
                    timber.log.Timber.d(throwable, chunk, params);
                    break;
                case LEVEL_WARN:
                    timber.log.Timber.w(throwable, chunk, params);
                    break;
                case LEVEL_ERROR:
                    timber.log.Timber.e(throwable, chunk, params);
                    break;
                case LEVEL_INFO:
                default:
                    timber.log.Timber.d(throwable, chunk, params);
                    break;
            }
        }
    }

    /**
     * For debug. Appends the caller of "showLog" (class, method and line) when it is on the stack.
     *
     * @param message - text to log
     */
    public static void logWithCaller(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // Element 0 is the innermost frame, so the element just after the first showLog frame is
        // the method that called showLog.
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();

        int caller = -1;
        for (int i=0; i<elements.length; i++) {
            if (elements[i].getMethodName().compareTo("showLog") == 0) {
                caller = i+1;
                break;
            }
        }

        // caller stays -1 when no showLog frame exists, and then only the plain message is logged.
        // Otherwise "a.b.Foo" is cut to "Foo", and the line ends like "---->at
        // Foo.bar(Foo.java:42)".
        if (caller >= 0) {
            String className = elements[caller].getClassName();
            className = className.substring(className.lastIndexOf(".") + 1);
            debug(message + "\n" +
                    "  ---->at " +
                    className +
                    "." +
                    elements[caller].getMethodName() +
                    "(" +
                    className +
                    ".java" +
                    ":" +
                    String.valueOf(elements[caller].getLineNumber()) +
                    ")");
        } else {
            debug(message);
        }
    }

    /**
     * 返回带 TAG 的 logger。
     */
    public static timber.log.Timber.Tree getLogger(String TAG) {
        return timber.log.Timber.tag(TAG);
    }

    public static void warn(String message, Object ... args) {
        // This is the same ROM check as in debug; without a match the entry goes out at LEVEL_WARN
        // through Timber.w.
        if (OSUtils.getRomName().equals("Huawei")){
            error(message, args);
        } else {
            logChunked(LEVEL_WARN, null, message, args);
        }
    }

    public static void warn(Throwable throwable) {
        if (OSUtils.getRomName().equals("Huawei")){
            error(throwable);
        } else {
            logChunked(LEVEL_WARN, throwable, "");
        }
    }




}
