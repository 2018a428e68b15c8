/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding, and wraps byte results in Base64
 * NO_WRAP text. Three byte layouts pair up: encryptWithSeed with decryptWithSeed and encrypt with
 * decrypt put a random 16-byte IV in front of the ciphertext, while encryptWithIv with
 * decryptWithIv carry no IV, so the caller must pass the same IV both ways. The seed methods
 * derive the key from SHA-256 of the seed; the others use the key bytes as given, so their length
 * must be an AES key size. Failures are caught and printed; byte methods then return an empty
 * array or null, and string methods an empty string or their input.
 */
package crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {

    /**
     * Every Cipher here is built from this, so changing it changes both directions at once; CBC is
     * the reason each call needs a 16-byte IV.
     */
    public static final String transformation = "AES/CBC/PKCS5Padding";

    public static final String charset = "UTF-8";

    public static final String hashAlgorithm = "SHA-256";

    /**
     * Sixteen bytes, one AES block, the IV size CBC requires; this one array is shared by every
     * emptyIv caller, so its contents must stay unchanged for encrypt and decrypt to match.
     */
    public static final byte[] emptyIv = new byte[16];

    // Derives a 128-bit AES key from the SHA-256 digest of the given text.
    public static byte[] decryptWithSeed(byte[] encrypted, String seed) {
        try {
            // The seed is encoded with the platform default charset, as in encryptWithSeed, so
            // both sides agree only on the same platform charset; the 32-byte digest is cut to its
            // first 16 bytes.
            byte[] data = Arrays.copyOf(MessageDigest.getInstance(CipherUtil.hashAlgorithm).digest(seed.getBytes()), 16);

            SecretKeySpec spec = new SecretKeySpec(data, "AES");
            Cipher dCipher = Cipher.getInstance(CipherUtil.transformation);
            // Bytes 0 to 15 of the input are the IV written by encryptWithSeed; input shorter than
            // 16 bytes throws here and ends in the empty array.
            dCipher.init(Cipher.DECRYPT_MODE, spec, new IvParameterSpec(encrypted, 0, 16));

            // Decrypts only what follows the IV; for example a 32-byte input decrypts bytes 16 to
            // 31.
            return dCipher.doFinal(encrypted, 16, encrypted.length - 16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty array, not null, on any failure, including a wrong seed that makes the padding
        // check fail.
        return new byte[0];
    }

    /**
     * Reads the IV-prefixed layout produced by encrypt; the key must be 16, 24 or 32 bytes or init
     * throws and the empty array is returned.
     */
    public static byte[] decrypt(byte[] encrypted, byte[] key) {
        try {
            SecretKeySpec spec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance(CipherUtil.transformation);
            cipher.init(Cipher.DECRYPT_MODE, spec, new IvParameterSpec(encrypted, 0, 16));

            return cipher.doFinal(encrypted, 16, encrypted.length - 16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }
    
    /**
     * Treats the whole input as ciphertext; iv must be the same 16 bytes given to encryptWithIv.
     */
    public static byte[] decryptWithIv(byte[] encrypted, byte[] key, byte[] iv) {
        try {
            SecretKeySpec spec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance(CipherUtil.transformation);
            
            cipher.init(Cipher.DECRYPT_MODE, spec, new IvParameterSpec(iv));
            
            return cipher.doFinal(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * Expects text from encryptWithSeedToString; only UnsupportedEncodingException is caught, so
     * the input comes back just in that case, while a failed decryption yields an empty string.
     */
    public static String decryptString(String encrypted, String seed) {
        try {
            return new String(CipherUtil.decryptWithSeed(Base64.decode(encrypted, Base64.NO_WRAP), seed),
                    CipherUtil.charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encrypted;
    }

    /**
     * Pairs with encryptString, which uses the same emptyIv.
     */
    public static String decryptStringWithEmptyIv(String encrypted, String key) {
        return CipherUtil.decryptStringWithIv(encrypted, key, emptyIv);
    }
    
    public static String decryptStringWithIvText(String encrypted, String key, String iv) {
        try {
            // The IV is the UTF-8 bytes of the text, so it must encode to exactly 16 bytes, such
            // as 16 ASCII characters; otherwise decryption fails and the result is an empty
            // string.
            byte[] bytesIv = iv.getBytes(CipherUtil.charset);
            return CipherUtil.decryptStringWithIv(encrypted, key, bytesIv);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encrypted;
    }
    
    public static String decryptStringWithIv(String encrypted, String key, byte[] iv) {
        try {
            // Key bytes come from the platform default charset, so the key text must encode to 16,
            // 24 or 32 bytes.
            String decrypted = new String(CipherUtil.decryptWithIv(Base64.decode(encrypted, Base64.NO_WRAP), key.getBytes(), iv), CipherUtil.charset);
            return decrypted;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encrypted;
    }
    
    /**
     * Works on raw bytes without Base64, using emptyIv; returns null only on the charset error and
     * an empty string when decryption fails.
     */
    public static String decryptBytesToString(byte[] encryptedBytes, String key) {
        try {
            byte[] bytes = CipherUtil.decryptWithIv(encryptedBytes, key.getBytes(), emptyIv);
            return new String(bytes, CipherUtil.charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Derives a 128-bit AES key from the SHA-256 digest of the given text.
    public static byte[] encryptWithSeed(String cleartext, String seed) {
        try {
            byte[] data = Arrays.copyOf(MessageDigest.getInstance(CipherUtil.hashAlgorithm).digest(seed.getBytes()), 16);

            SecretKeySpec skeyspec = new SecretKeySpec(data, "AES");

            Cipher cipher = Cipher.getInstance(CipherUtil.transformation);
            // UTF-8 here matches the UTF-8 decoding in decryptString.
            byte[] byteContent = cleartext.getBytes("utf-8");
            // No IV is passed, so the cipher generates a random one and the same text encrypts
            // differently on each call.
            cipher.init(Cipher.ENCRYPT_MODE, skeyspec);

            // The random IV the cipher chose goes in front of the encrypted bytes.
            byte[] iv = cipher.getIV();
            byte[] body = cipher.doFinal(byteContent);
            // Copies the IV into a buffer sized for both parts, then appends the body; for example
            // a 16-byte IV plus a 5-byte text padded to 16 gives 32 bytes.
            byte[] result = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, result, iv.length, body.length);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null on failure here, whereas encrypt returns an empty array.
        return null;
    }

    /**
     * Same IV-prefixed layout as encryptWithSeed but with the caller's key bytes; read back by
     * decrypt.
     */
    public static byte[] encrypt(byte[] bytes, byte[] key) {
        try {
            SecretKeySpec spec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance(CipherUtil.transformation);
            cipher.init(Cipher.ENCRYPT_MODE, spec);

            // The random IV the cipher chose goes in front of the encrypted bytes.
            byte[] iv = cipher.getIV();
            byte[] body = cipher.doFinal(bytes);
            byte[] result = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, result, iv.length, body.length);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }
    
    /**
     * Output has no IV and is padded up to the next multiple of 16 above the input length, so 16
     * bytes in give 32 out.
     */
    public static byte[] encryptWithIv(byte[] bytes, byte[] key, byte[] iv) {
        try {
            SecretKeySpec spec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance(CipherUtil.transformation);
            cipher.init(Cipher.ENCRYPT_MODE, spec, new IvParameterSpec(iv));
            
            return cipher.doFinal(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * Base64 NO_WRAP of the IV-prefixed bytes, which decryptString reads back with the same seed.
     */
    public static String encryptWithSeedToString(String cleartext, String seed) {
        byte[] bytes = CipherUtil.encryptWithSeed(cleartext, seed);
        try {
            return new String(Base64.encode(bytes, Base64.NO_WRAP), CipherUtil.charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return cleartext;
    }

    public static String encryptString(String plaintext, String key) {
    	// With the fixed emptyIv, the same plaintext and key always give the same output.
    	return CipherUtil.encryptStringWithIv(plaintext, key, emptyIv);
    }

   public static String encryptStringWithIvText(String plaintext, String key, String iv) {
       try {
           // Same 16-byte UTF-8 IV rule as decryptStringWithIvText.
           byte[] bytesIv = iv.getBytes(CipherUtil.charset);
           return CipherUtil.encryptStringWithIv(plaintext, key, bytesIv);
       } catch (UnsupportedEncodingException e) {
           e.printStackTrace();
       }
       return plaintext;
   }
    
    public static String encryptStringWithIv(String plaintext, String key, byte[] iv) {
        try {
            return new String(Base64.encode(CipherUtil.encryptStringToBytesWithIv(plaintext, key, iv), Base64.NO_WRAP), CipherUtil.charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return plaintext;
    }
    
    /**
     * Raw-byte counterpart of encryptString, read back by decryptBytesToString.
     */
    public static byte[] encryptStringToBytes(String plaintext, String key) {
    	return CipherUtil.encryptStringToBytesWithIv(plaintext, key, emptyIv);
    }
    
    public static byte[] encryptStringToBytesWithIv(String plaintext, String key, byte[] iv) {
        try {
            // Plaintext is UTF-8 but the key uses the platform default charset, matching
            // decryptStringWithIv.
            return CipherUtil.encryptWithIv(plaintext.getBytes(CipherUtil.charset), key.getBytes(), iv);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new byte[0];
    }
}
