package app.http3.security.sign;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Content-MD5 for the API gateway: Base64 of the MD5 of the text's UTF-8 bytes.
 */
public class Md5 {

    public static String encode(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(md5, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
