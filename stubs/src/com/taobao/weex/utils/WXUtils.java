// Stand-in for the Weex SDK (com.taobao.android:weex_sdk, not served; its JS engine is native). Same API for
// the members this app calls. There is no JS engine here: rendering a bundle reports an exception to the
// render listener, so the app shows its error page.
package com.taobao.weex.utils;

/** Lenient conversions of values a page passes (numbers, strings such as "32px", booleans). */
public class WXUtils {

    public static String getString(Object value, String df) {
        return value == null ? df : value.toString();
    }

    public static Boolean getBoolean(Object value, Boolean df) {
        if (value == null) {
            return df;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        String s = value.toString().trim();
        if ("true".equalsIgnoreCase(s)) {
            return true;
        }
        if ("false".equalsIgnoreCase(s)) {
            return false;
        }
        return df;
    }

    public static float getFloat(Object value) {
        return getFloat(value, Float.NaN);
    }

    public static Float getFloat(Object value, Float df) {
        if (value == null) {
            return df;
        }
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        String s = value.toString().trim();
        if (s.endsWith("wx") || s.endsWith("px")) {
            s = s.substring(0, s.length() - 2);
        }
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return df;
        }
    }

    public static Integer getInteger(Object value, Integer df) {
        Float f = getFloat(value, null);
        return f == null || f.isNaN() ? df : Integer.valueOf(Math.round(f));
    }

    public static int getInt(Object value) {
        return getInteger(value, 0);
    }

    /**
     * The banner comment a bundle starts with, as in "// { \"framework\": \"Vue\", ... }" or a leading
     * "/*! ... *\/" block: the JSON between the first "{" and its matching "}" of that comment, else null.
     */
    public static String getBundleBanner(String content) {
        if (content == null) {
            return null;
        }
        String s = content.trim();
        String comment;
        if (s.startsWith("//")) {
            int nl = s.indexOf('\n');
            comment = nl < 0 ? s.substring(2) : s.substring(2, nl);
        } else if (s.startsWith("/*")) {
            int end = s.indexOf("*/");
            if (end < 0) {
                return null;
            }
            comment = s.substring(2, end);
        } else {
            return null;
        }
        int open = comment.indexOf('{');
        int close = comment.lastIndexOf('}');
        return open >= 0 && close > open ? comment.substring(open, close + 1).trim() : null;
    }
}
