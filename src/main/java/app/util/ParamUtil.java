package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Parameter checks and request signing for the Upay gateway: a request is signed with the MD5
 * of its JSON body followed by the key, and responses carry the same kind of digest.
 */
public class ParamUtil {

    public static boolean isEmpty(Object value) {
        return value == null || value.toString().trim().isEmpty();
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }

    /** A whole number given as text (amounts are in cents). */
    public static boolean isInteger(String value) {
        return value != null && value.matches("-?\\d+");
    }

    /** Lower-case hex MD5 of the text (UTF-8). */
    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Digest used to verify response signatures; the same MD5 as {@link #sign}. */
    public static String digest(String text) {
        return sign(text);
    }
}
