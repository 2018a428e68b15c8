/*
 * Gzip-compresses bytes and can carry the compressed bytes inside a String by mapping each byte to
 * the ISO-8859-1 char of the same value, which lets decompressToString recover the exact bytes.
 * Both string methods return null or empty text unchanged.
 */
package o.e0.d0.compress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

	public static String compressToString(String text) throws IOException {

		if (text == null || text.length() <= 0)
			return text;

		// text.getBytes() uses the platform default charset, while decompressToString decodes its
		// result as UTF-8.
		final byte[] data = compress(text.getBytes());

		return new String(data, "ISO-8859-1");
	}

	public static byte[] compress(byte[] data) throws IOException {
		final ByteArrayOutputStream output = new ByteArrayOutputStream();
		final GZIPOutputStream gzip = new GZIPOutputStream(output);
		gzip.write(data);
		// Closing writes the gzip trailer, so toByteArray must come after it to get complete
		// output.
		gzip.close();
		return output.toByteArray();
	}

	public static String decompressToString(String text) throws IOException {
		if (text == null || text.length() <= 0)
			return text;
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final ByteArrayInputStream in = new ByteArrayInputStream(text.getBytes("ISO-8859-1"));
		final GZIPInputStream gzin = new GZIPInputStream(in);
		try {
			final byte[] buffer = new byte[256];
			int n = 0;
			// read returns -1 at end of stream; a read of 0 bytes writes nothing.
			while ((n = gzin.read(buffer)) >= 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			gzin.close();
		}

		return out.toString("UTF-8");
	}
}
