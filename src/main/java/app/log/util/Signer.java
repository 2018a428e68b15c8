package app.log.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs log uploads: lower-case hex MD5 of the bytes (the file followed by the user name).
 */
public class Signer {

    public static String sign(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
