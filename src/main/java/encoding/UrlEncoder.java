/*
 * Static helpers for Base64 with the NO_WRAP flag, HTML parsing and escaping, and URL form
 * encoding. The constructor throws, so the class serves only its static methods. String inputs to
 * the Base64 methods use the platform default charset. The URL methods call java.net URLEncoder
 * and URLDecoder and return the input unchanged when the charset is unknown.
 */
package encoding;

import android.os.Build;
import android.text.Html;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public final class UrlEncoder {

    /**
     * Throws even when called by reflection, so no instance can be made.
     */
    public UrlEncoder() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static byte[] decodeBase64(String encoded) {
        return Base64.decode(encoded, Base64.NO_WRAP);
    }

    public static byte[] decodeBase64Bytes(byte[] encoded) {
        return Base64.decode(encoded, Base64.NO_WRAP);
    }

    public static byte[] encodeBase64(String decoded) {
        // Same as encodeBase64Bytes on the platform default charset bytes.
        return encodeBase64Bytes(decoded.getBytes());
    }

    public static byte[] encodeBase64Bytes(byte[] decoded) {
        return Base64.encode(decoded, Base64.NO_WRAP);
    }

    public static String encodeBase64String(byte[] decoded) {
        return Base64.encodeToString(decoded, Base64.NO_WRAP);
    }

    public static byte[] encodeUrlSafe(String decoded) {
        return Base64.encode(decoded.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static CharSequence fromHtml(String html) {
        // API 24 and up need the flags argument; legacy mode keeps the old one-argument block
        // spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    public static String escapeHtml(CharSequence text) {
        StringBuilder out = new StringBuilder();
        // Each character is examined once, so the '&' inside an entity just written is not escaped
        // again; "a<b" becomes "a&lt;b".
        for (int i = 0, len = text.length(); i < len; i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                case '&':
                    out.append("&amp;");
                    break;
                case '"':
                    out.append("&quot;");
                    break;
                case '\'':
                    out.append("&#39;");
                    break;
                default:
                    out.append(c);
            }
        }
        return out.toString();
    }

    public static String urlDecode(String url) {
        // Form decoding turns '+' into a space and %XX into bytes; a malformed % sequence throws
        // IllegalArgumentException.
        return urlDecodeWithCharset(url, "UTF-8");
    }

    // Returns the input unchanged when the charset is not supported.
    public static String urlDecodeWithCharset(String url, String charset) {
        try {
            url = URLDecoder.decode(url, charset);
        } catch (UnsupportedEncodingException e) {
        }
        return url;
    }

    public static String urlEncode(String url) {
        return urlEncodeWithCharset(url, "UTF-8");
    }

    // Returns the input unchanged when the charset is not supported.
    public static String urlEncodeWithCharset(String url, String charset) {
        try {
            // Form encoding turns a space into '+' and reserved characters into %XX, so "a b&c"
            // becomes "a+b%26c".
            url = URLEncoder.encode(url, charset);
        } catch (UnsupportedEncodingException e) {
        }
        return url;
    }
}
