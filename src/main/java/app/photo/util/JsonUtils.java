/*
 * Small JSON text helpers: building a one-pair object string, checking whether text parses as a
 * JSON object, and re-indenting JSON with tabs by scanning it character by character.
 */
package app.photo.util;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtils {
    /**
     * k and v are inserted without escaping, so ("a","b") gives {"a":"b"} but quotes inside either
     * value go into the output unchanged.
     */
    public static String toJsonPair(String k, String v) {
        return String.format("{\"%s\":\"%s\"}", k, v);
    }

    public static String indentOf(int level) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        return sb.toString();
    }

    /**
     * Returns false for text that fails to parse (the error is printed) or that parses to
     * something other than an object, such as an array or a number.
     */
    public static boolean isJsonObject(String startOrigin)
    {
        Object value = null;
        try {
            value = new JSONTokener(startOrigin).nextValue();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (value instanceof JSONObject) {
            return true;
        }
        return false;
    }

    /**
     * Works purely on characters: braces, brackets and commas inside string values are also
     * treated as structure, and whitespace already in the input is kept.
     */
    public static String prettyPrint(String json) {
        StringBuffer sb = new StringBuffer();
        int level = 0;
        char pc = 0;
        for (int i = 0, l = json.length(); i < l; i++) {
            char c = json.charAt(i);
            if (c == '{') {
                level++;
                sb.append(c + "\n");
                sb.append(indentOf(level));
            } else if (c == '}') {
                level--;
                sb.append("\n");
                sb.append(indentOf(level));
                sb.append(c);
            } else if (c == ',') {
                sb.append(c + "\n");
                sb.append(indentOf(level));
            } else if (c == '[') {
                level++;
                // An empty array [] stays on one line: this lookahead skips the newline after [,
                // and the pc check skips the one before ].
                if (i + 1 < l && json.charAt(i + 1) == ']') {
                    sb.append(c);
                } else {
                    sb.append(c + "\n");
                    sb.append(indentOf(level));
                }
            } else if (c == ']') {
                level--;
                if (pc == '[') {
                    sb.append(c);
                } else {
                    sb.append("\n" + indentOf(level) + c);
                }
            } else {
                sb.append(c);
            }

            pc = c;
        }
        return sb.toString();
    }
}
