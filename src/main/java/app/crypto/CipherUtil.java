package app.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * String encryption for the local stores: AES with a key derived from the given key text
 * (SHA-256, first 16 bytes), output as Base64 text; and a symmetric character transform for
 * fields of serialized objects.
 */
public class CipherUtil {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static SecretKeySpec keySpec(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        byte[] aesKey = new byte[16];
        System.arraycopy(digest, 0, aesKey, 0, aesKey.length);
        return new SecretKeySpec(aesKey, "AES");
    }

    /** Encrypts the text; returns Base64 text, or null when encryption fails. */
    public static String encrypt(String plain, String key) {
        if (plain == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Decrypts Base64 text made by {@link #encrypt}; null when it cannot be decrypted. */
    public static String decrypt(String encrypted, String key) {
        if (encrypted == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** XORs each character with the key's characters: applying it twice gives the input back. */
    public static String transform(String key, String value) {
        if (value == null || key == null || key.isEmpty()) {
            return value;
        }
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key.charAt(i % key.length()));
        }
        return new String(chars);
    }
}
