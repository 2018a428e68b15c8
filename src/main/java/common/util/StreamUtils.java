/*
 * Reads a whole InputStream into a byte array in 8 KB chunks and closes the stream in every case.
 */
package common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /** Reads the stream to its end and closes it. */
    public static byte[] readAllBytes(InputStream in) throws IOException {
        // A null stream yields an empty array instead of an exception.
        if (in == null) return new byte[0];
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // A failure to close is swallowed, so it never replaces the returned bytes or a read
            // exception.
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
