/*
 * Builds deterministic UUIDs from text. The string is encoded as UTF-8, hashed with SHA-1, cut to
 * 16 bytes, stamped with the RFC 4122 version 5 and variant bits, and then packed into a UUID.
 * Equal inputs map to equal UUIDs.
 */
package app.push.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.UUID;

public class NameUuidUtil {
    public static UUID nameUuidFromString(String content) {
        byte[] bytes = new byte[0];
        try {
            // If the encoding lookup fails, the empty array stays, so every such input hashes to
            // the same UUID.
            bytes = content.getBytes("utf8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return nameUuidFromBytes(bytes);
    }

    public static UUID nameUuidFromBytes(byte[] name) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException nsae) {
            throw new InternalError("SHA-1 not supported", nsae);
        }
        byte[] md5Bytes = md.digest(name);
        byte[] bytes16 = Arrays.copyOfRange(md5Bytes, 0, 16);
        // Byte 6 keeps its low nibble and gets 5 as its high nibble, marking version 5; byte 8
        // keeps its low six bits and gets 10 as its top two bits, the RFC 4122 variant.
        bytes16[6] &= 0x0f;
        bytes16[6] |= 0x50;
        bytes16[8] &= 0x3f;
        bytes16[8] |= 0x80;
        return bytesToUuid(bytes16);
    }

    /**
     * Packs the bytes big-endian: byte 0 becomes the top 8 bits of msb and byte 15 the low 8 bits
     * of lsb. Masking with 0xff stops negative bytes from sign-extending over the bits already
     * shifted in. The length assertion runs only when assertions are enabled.
     */
    public static UUID bytesToUuid(byte[] data) {
        assert data.length == 16 : "data must be 16 bytes in length";
        long msb = 0;
        long lsb = 0;
        for (int i = 0; i < 8; i++)
            msb = (msb << 8) | (data[i] & 0xff);
        for (int i = 8; i < 16; i++)
            lsb = (lsb << 8) | (data[i] & 0xff);
        return new UUID(msb, lsb);
    }
}
