/*
 * Computes HMACs with MD5, SHA-1 and SHA-2 and converts between bytes and upper-case hex. Each
 * algorithm has a Bytes form that returns the raw MAC from hmac, a Hex form that passes it through
 * toHexString, and a Text form that takes strings encoded with the platform default charset. hmac
 * returns null for a null or empty message or key and on failure, and toHexString turns null into
 * null, so every form returns null in those cases. hexStringToBytes uses isBlank and hexCharToInt
 * to parse hex back into bytes.
 */
package crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtils {

    /**
     * Upper-case table, so output from this class differs in case from Encryptor.toHexString.
     */
    public static final char[] upperHexDigits = {
            '0','1','2','3','4','5','6','7',
            '8','9','A','B','C','D','E','F'
    };

    public static String toHexString(byte[] src) {
        // Null or empty input gives null, not an empty string.
        if (src == null || (src.length <= 0)) {
            return null;
        }

        int len = src.length;
        // Two characters per byte; shifting left by one doubles the length.
        char[] buf = new char[len << 1];

        for (int i=0, j=0; (i<len); i++) {
            // For byte 0xAB the high nibble picks 'A' and the low nibble 'B'.
            buf[j++] = upperHexDigits[((src[i] >>> 4) & 0x0F)];
            buf[j++] = upperHexDigits[(src[i] & 0x0F)];
        }

        return new String(buf);
    }

    public static byte[] hmacMd5Bytes(byte[] message, byte[] key) {
        return hmac(message, key, "HmacMD5");
    }

    public static String hmacMd5Text(String message, String key) {
        // Both strings use the platform default charset.
        return hmacMd5Hex(message.getBytes(), key.getBytes());
    }

    public static String hmacMd5Hex(byte[] message, byte[] key) {
        return toHexString(hmacMd5Bytes(message, key));
    }

    /**
     * Only the message is a string here; the key stays raw bytes.
     */
    public static byte[] hmacSha1BytesText(String message, byte[] key) {
        return hmacSha1Bytes(message.getBytes(), key);
    }

    public static byte[] hmacSha1Bytes(byte[] message, byte[] key) {
        return hmac(message, key, "HmacSHA1");
    }

    public static String hmacSha1Text(String message, String key) {
        return hmacSha1Hex(message.getBytes(), key.getBytes());
    }

    public static String hmacSha1Hex(byte[] message, byte[] key) {
        return toHexString(hmacSha1Bytes(message, key));
    }

    public static byte[] hmacSha224Bytes(byte[] message, byte[] key) {
        return hmac(message, key, "HmacSHA224");
    }

    public static String hmacSha224Text(String message, String key) {
        return hmacSha224Hex(message.getBytes(), key.getBytes());
    }

    public static String hmacSha224Hex(byte[] message, byte[] key) {
        return toHexString(hmacSha224Bytes(message, key));
    }

    public static byte[] hmacSha256Bytes(byte[] message, byte[] key) {
        return hmac(message, key, "HmacSHA256");
    }

    public static String hmacSha256Text(String message, String key) {
        return hmacSha256Hex(message.getBytes(), key.getBytes());
    }

    public static String hmacSha256Hex(byte[] message, byte[] key) {
        return toHexString(hmacSha256Bytes(message, key));
    }

    public static byte[] hmacSha384Bytes(byte[] message, byte[] key) {
        return hmac(message, key, "HmacSHA384");
    }

    public static String hmacSha384Text(String message, String key) {
        return hmacSha384Hex(message.getBytes(), key.getBytes());
    }

    public static String hmacSha384Hex(byte[] message, byte[] key) {
        return toHexString(hmacSha384Bytes(message, key));
    }

    public static byte[] hmacSha512Bytes(byte[] message, byte[] key) {
        return hmac(message, key, "HmacSHA512");
    }

    public static String hmacSha512Text(String message, String key) {
        return hmacSha512Hex(message.getBytes(), key.getBytes());
    }

    public static String hmacSha512Hex(byte[] message, byte[] key) {
        return toHexString(hmacSha512Bytes(message, key));
    }

    // Accepts only digits and upper-case hex letters.
    public static int hexCharToInt(char c) {
        if ( (c >= '0') && (c <= '9') ) {
            return c - '0';
        }

        if ( (c >= 'A') && (c <= 'F') ) {
            // For example 'C' gives 2 + 10 = 12.
            return c - 'A' + 10;
        }

        // Any other character, including lower-case letters and whitespace, throws
        // IllegalArgumentException.
        throw new IllegalArgumentException();
    }

    public static byte[] hexStringToBytes(String hexstr) {
        // Null, empty or all-whitespace input gives null; whitespace mixed with hex digits still
        // throws.
        if (HmacUtils.isBlank(hexstr)) {
            return null;
        }

        int len = hexstr.length();
        // Odd-length input is padded with a leading zero.
        if ((len % 2 ) != 0 ) {
            hexstr = "0" + hexstr;
            len += 1;
        }

        byte[] res = new byte[len >> 1];
        // Upper-casing lets lower-case input pass hexCharToInt; for example "abc" is padded to
        // "0ABC" and yields {0x0A, 0xBC}.
        hexstr = hexstr.toUpperCase();
        char[] hexCharArray = hexstr.toCharArray();

        for (int i = 0; i < len; i+=2) {
            int high = hexCharToInt(hexCharArray[i]);
            int low = hexCharToInt(hexCharArray[i+1]);
            // i is always even, so i >> 1 is the output index; high 0x0A and low 0x0B give 0xAB.
            res[i >> 1] = (byte)((high << 4) | low);
        }

        return res;
    }

    public static byte[] hmac(byte[] message, byte[] key, String algorithm) {
        // An empty key is rejected here because SecretKeySpec refuses empty key bytes.
        if (message == null || message.length == 0 || key == null || key.length == 0) {
            return null;
        }
        try {
            // The algorithm name labels the key and selects the Mac, so both use the same HMAC
            // variant.
            SecretKeySpec keyspec = new SecretKeySpec(key, algorithm);
            Mac mac = Mac.getInstance(algorithm);
            mac.init(keyspec);
            return mac.doFinal(message);
        } catch (InvalidKeyException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isBlank(String string) {
        if (string == null) {
            return true;
        }

        int len = string.length();
        // Returns false at the first non-whitespace character; an empty string counts as blank.
        for (int i = 0; i < len; ++i) {
            if (!Character.isWhitespace(string.charAt(i))) {
                return false;
            }
        }

        return true;
    }
}
