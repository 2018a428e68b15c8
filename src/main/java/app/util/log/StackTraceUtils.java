/*
 * Turns a throwable's printed stack trace into a String by printing it into an in-memory
 * StringWriter. A null throwable gives an empty string, and both writers are closed in the finally
 * block after the text is taken.
 */
package app.util.log;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class StackTraceUtils {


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
            // StringWriter.close declares IOException, hence the separate catch.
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

}
