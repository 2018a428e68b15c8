package app.util2;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常工具类
 */
public final class ExceptionUtils {

    /**
     * 获取完整的异常堆栈信息
     */
    public static String getStackTrace(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        // printStackTrace also writes the cause chain into the StringWriter.
        throwable.printStackTrace(pw);
        return sw.getBuffer().toString();
    }

    /**
     * 获取指定类包名过滤的异常信息
     * 首行始终保留，packageName 为 null 时返回完整堆栈
     */
    public static String getFilteredStackTrace(Throwable throwable, String packageName) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        throwable.printStackTrace(pw);
        String stackTrace = sw.toString();

        if (packageName == null) return stackTrace;

        String[] strArray = stackTrace.split("\n");
        StringBuffer filtered = new StringBuffer();
        // The first line, holding the exception and its message, is always kept. It is written
        // once, even if it also contains packageName past index 0.
        filtered.append(strArray[0] + "\n");
        for (int i = 1; i < strArray.length; i++) {
            String fix = strArray[i];
            // A line matches only when packageName occurs past index 0. Frame lines begin with a
            // tab and "at", so they qualify.
            if (fix != null && fix.indexOf(packageName) > 0) {
                filtered.append(fix + "\n");
            }
        }
        return filtered.toString();
    }
}
