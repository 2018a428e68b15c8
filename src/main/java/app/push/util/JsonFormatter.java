/*
 * Pretty-prints a compact JSON string by walking it one character at a time, putting newlines and
 * tab indentation around braces, brackets and commas and a space after colons. indent supplies the
 * tabs for the current depth. formatJson tracks only the nesting depth and the previous character,
 * with no notion of quoted text, so these characters get the same treatment inside string values.
 */
package app.push.util;

import android.text.TextUtils;

public class JsonFormatter {
    /**
     * A zero or negative depth yields an empty string because the loop never runs.
     */
    public static String indent(int depth) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < depth; ++i) {
            buffer.append('\t');
        }
        return buffer.toString();
    }

    public static String formatJson(String strJson) {
        // Null or empty input returns null rather than an empty string.
        if (TextUtils.isEmpty(strJson)) {
            return null;
        }
        StringBuffer jsonBuffer = new StringBuffer();
        int len = strJson.length();
        char separator = 0;
        char lastChar = 0;
        int i = 0, depth = 0;
        for (i = 0; i < len; ++i) {
            // lastChar holds the previous input character so that a closing bracket can tell
            // whether it directly follows its opening one.
            lastChar = separator;
            separator = strJson.charAt(i);
            if (separator == '{') {
                depth += 1;
                jsonBuffer.append(separator + "\n");
                jsonBuffer.append(indent(depth));
            } else if (separator == '}') {
                depth -= 1;
                jsonBuffer.append("\n");
                jsonBuffer.append(indent(depth));
                jsonBuffer.append(separator);
            } else if (separator == ',') {
                jsonBuffer.append(separator + "\n");
                jsonBuffer.append(indent(depth));
            } else if (separator == ':') {
                jsonBuffer.append(separator + " ");
            } else if (separator == '[') {
                depth += 1;
                // Looking one character ahead keeps an empty array on one line: for {"a":[]} the
                // output is {, a newline, a tab, "a": [], a newline and }.
                char next = i + 1 < len ? strJson.charAt(i + 1) : 0;
                if (next == ']') {
                    jsonBuffer.append(separator + "");
                } else {
                    jsonBuffer.append(separator + "\n");
                    jsonBuffer.append(indent(depth));
                }
            } else if (separator == ']') {
                depth -= 1;
                if (lastChar == '[') {
                    jsonBuffer.append(separator + "");
                } else {
                    jsonBuffer.append("\n" + indent(depth) + separator);
                }
            } else {
                jsonBuffer.append(separator);
            }
        }
        return jsonBuffer.toString().replace(" //", "//");
    }
}
