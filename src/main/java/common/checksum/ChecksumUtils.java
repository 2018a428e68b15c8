package common.checksum;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File checksums. CRC-64 here is the ECMA-182 variant object storage reports for uploaded files
 * (reflected polynomial 0xC96C5795D7870F42, initial and final value all ones), written as an
 * unsigned decimal number.
 */
public final class ChecksumUtils {

    private static final long POLY = 0xC96C5795D7870F42L;
    private static final long[] TABLE = new long[256];

    static {
        for (int n = 0; n < 256; n++) {
            long crc = n;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ POLY : crc >>> 1;
            }
            TABLE[n] = crc;
        }
    }

    private ChecksumUtils() {
    }

    /** CRC-64 of the file's bytes. */
    public static long crc64(String path) throws IOException {
        long crc = -1L;
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                for (int i = 0; i < read; i++) {
                    crc = TABLE[(int) ((crc ^ buffer[i]) & 0xff)] ^ (crc >>> 8);
                }
            }
        }
        return ~crc;
    }

    /**
     * Whether the file's CRC-64 equals expected (unsigned decimal). Without an expected value
     * there is nothing to compare, and the file passes; an unreadable file throws.
     */
    public static boolean checkCrc64(String path, String expected) throws IOException {
        if (TextUtils.isEmpty(expected)) {
            return true;
        }
        return Long.toUnsignedString(crc64(path)).equals(expected.trim());
    }
}
