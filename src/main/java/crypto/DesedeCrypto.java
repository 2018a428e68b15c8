/*
 * Encrypts and decrypts with Triple DES in ECB mode with PKCS5 padding, and can create or mix key
 * bytes. Both directions turn raw key bytes into a key through toSecretKey, whose DESedeKeySpec
 * needs at least 24 bytes and uses the first 24. ECB takes no IV, so init needs only the key and
 * equal input blocks give equal output blocks. Unlike CipherUtil, nothing here is caught; every
 * exception reaches the caller.
 */
package crypto;

import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public abstract class DesedeCrypto {
    public static final String algorithm = "DESede";

    public static final String transformation = "DESede/ECB/PKCS5Padding";

    public static byte[] decrypt(byte[] cipherBytes, byte[] keyBytes) throws Exception {
        Key key = DesedeCrypto.toSecretKey(keyBytes);
        Cipher cipher = Cipher.getInstance(DesedeCrypto.transformation);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(cipherBytes);
    }

    public static byte[] encrypt(byte[] plainBytes, byte[] keyBytes) throws Exception {
        Key key = DesedeCrypto.toSecretKey(keyBytes);
        Cipher cipher = Cipher.getInstance(DesedeCrypto.transformation);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(plainBytes);
    }

    public static byte[] generateKey() throws NoSuchAlgorithmException {
        KeyGenerator keyGen;
        keyGen = KeyGenerator.getInstance(DesedeCrypto.algorithm);
        // 168 bits are three 56-bit DES keys; the encoded result is 24 bytes with parity bits, a
        // length toSecretKey accepts.
        keyGen.init(168);
        SecretKey secretKey = keyGen.generateKey();
        return secretKey.getEncoded();
    }

    // XORs the fixed base bytes with the given key, repeating the key as needed.
    public static byte[] xorKeyBytes(String key) throws Exception {
        String foot = "";
        byte[] footBytes = foot.getBytes();

        // A null or empty key returns the base bytes unchanged, which also keeps the modulo below
        // from dividing by zero.
        if (key == null || "".equals(key)) {
            return footBytes;
        }

        byte[] keyBytes = key.getBytes();

        int keyLen = keyBytes.length;
        int footLen = footBytes.length;

        for (int i = 0; i < footLen; i++) {
            // The index modulo keyLen repeats the key; with a 3-byte key, base byte 4 is XORed
            // with key byte 1, and the result keeps the base length whatever the key length.
            footBytes[i] ^= keyBytes[i % keyLen];
        }
        return footBytes;
    }

    public static Key toSecretKey(byte[] key) throws Exception {
        Key secretKey;
        DESedeKeySpec deSedeKeySpec = new DESedeKeySpec(key);
        SecretKeyFactory keyFactory;
        keyFactory = SecretKeyFactory.getInstance(DesedeCrypto.algorithm);
        secretKey = keyFactory.generateSecret(deSedeKeySpec);
        return secretKey;
    }
}
