/*
 * Produces hexadecimal message digests, mainly MD5 and the SHA family, of strings, byte arrays,
 * files, streams and Android assets. hashFile and hashAsset open a stream and hand it to
 * hashStream, which reads it in 2048-byte chunks and closes it; hashString delegates to hashBytes,
 * which formats its own hex. All hex output is lower case except md5HexUpper. Text is encoded with
 * the platform default charset, and failures mostly give null or an empty string, depending on the
 * method.
 */
package crypto;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encryptor {

	/**
	 * Lower-case table used by toHexString; index 10 gives 'a'.
	 */
	public static final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
			'e', 'f' };

	public static String toHexString(byte[] bytes) {

		char stringbytes[] = new char[bytes.length * 2];

		int k = 0;

		for (int i = 0; i < bytes.length; i++) {
			byte value = bytes[i];
			// The byte is sign-extended to int, but masking with 0xf after the shift keeps only
			// the high nibble; for byte 0xAB, the two lookups give 'a' then 'b'.
			stringbytes[k++] = Encryptor.hexDigits[value >>> 4 & 0xf];
			stringbytes[k++] = Encryptor.hexDigits[value & 0xf];
		}

		return new String(stringbytes);
	}

	public static String md5HexUpper(String text) {

		MessageDigest mdGen = null;
		try {
			mdGen = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		// Platform default charset, so non-ASCII text can hash differently across platforms.
		byte[] input = text.getBytes();

		mdGen.update(input, 0, input.length);

		byte[] md = mdGen.digest();

		String result = new String();

		for (int i = 0; i < md.length; i++) {

			int j = md[i] & 0xff;

			// Integer.toHexString drops leading zeros, so values up to 0xF get a '0'; byte 0x0A
			// becomes "0a" and, after upper-casing, "0A".
			if (j <= 0xF) {
				result += "0";
			}

			result += Integer.toHexString(j);
		}

		result = result.toUpperCase();

		return result;
	}

	/**
	 * Streams the file in 2048-byte chunks so large files are not loaded whole; returns lower-case
	 * hex, or null on any error, and closes the stream in every case.
	 */
	public static String md5File(File updateFile) {
		FileInputStream in = null;

		try {
			MessageDigest digester = MessageDigest.getInstance("MD5");
			in = new FileInputStream(updateFile);
			byte[] bytes = new byte[2048];

			int byteCount;

			while ((byteCount = in.read(bytes)) != -1) {

				digester.update(bytes, 0, byteCount);
			}

			byte[] digest = digester.digest();

			return Encryptor.toHexString(digest);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public static String md5Hex(String clearString) {
		byte[] bytes = clearString.getBytes();
		return Encryptor.md5Digest(bytes);
	}

	/**
	 * Throws IllegalStateException when MD5 is unavailable instead of returning null like the
	 * other MD5 methods.
	 */
	public static final String md5Digest(byte[] bytes) {
		MessageDigest allDigest = null;
		try {
			allDigest = MessageDigest.getInstance("MD5");
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException("System doesn't support MD5 algorithm.");
		}

		byte[] digestBytes = allDigest.digest(bytes);
		return Encryptor.toHexString(digestBytes);
	}

	public static String md5BigInteger(String text) {
		try {
			MessageDigest mdGen = MessageDigest.getInstance("MD5");
			byte[] digest = mdGen.digest(text.getBytes());
			String hashString = String.format("", new BigInteger(1, digest));
			return hashString;
		} catch (Exception e) {
			throw new RuntimeException("");
		}
	}

	/**
	 * Returns an empty string when the file cannot be opened, but null from hashStream when
	 * reading or the algorithm fails.
	 */
	public static String hashFile(File file, String algorithm) {
		try {
			return hashStream(new FileInputStream(file), algorithm);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	// Digests the whole stream and always closes it.
	public static String hashStream(InputStream fis, String algorithm) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
			byte[] bytes = new byte[2048];

			int byteCount;

			while ((byteCount = fis.read(bytes)) != -1) {

				messageDigest.update(bytes, 0, byteCount);
			}

			byte[] digest = messageDigest.digest();

			return Encryptor.toHexString(digest);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the caller's stream too, so a stream passed in cannot be used afterwards.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public static String hashString(String text, String algorithm) {

		// Null or empty text gives null, not the digest of the empty string.
		if (text != null && text.length() > 0) {
			byte[] bytes = text.getBytes();

			return Encryptor.hashBytes(bytes, algorithm);
		}
		return null;
	}

	public static String hashBytes(byte[] bytes, String algorithm) {

		// Null or empty input gives null, as does an unknown algorithm name.
		if (bytes != null && bytes.length > 0) {
			try {
				MessageDigest messageDigest = MessageDigest.getInstance(algorithm);

				messageDigest.update(bytes);

				bytes = messageDigest.digest();

				StringBuffer hashBuffer = new StringBuffer();
				for (int i = 0; i < bytes.length; i++) {
					// Masking with 0xff turns a negative byte into 0 to 255 before formatting;
					// single digits get a leading '0', so each byte yields two characters.
					String s = Integer.toHexString(0xff & bytes[i]);
					if (s.length() == 1) {
						hashBuffer.append('0');
					}
					hashBuffer.append(s);
				}
				return hashBuffer.toString();

			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String sha1File(File file) {
		// Lower-case names such as "sha-1" work because MessageDigest looks up algorithm names
		// without regard to case.
		return hashFile(file, "sha-1");
	}

	public static String sha1String(String text) {
		return hashString(text, "sha-1");
	}

	public static String sha1Bytes(byte[] bytes) {
		return hashBytes(bytes, "sha-1");
	}

	public static String sha1Asset(Context context, String assetFileName) {
		return hashAsset(context, assetFileName, "sha-1");
	}

	public static String sha224String(String text) {
		return hashString(text, "sha-224");
	}

	public static String sha256String(String text) {
		return hashString(text, "sha-256");
	}

	public static String sha384String(String text) {
		return hashString(text, "sha-384");
	}

	public static String sha512String(String text) {
		return hashString(text, "sha-512");
	}

	public static String hashAsset(Context context, String assetFileName, String algorithm) {
		InputStream inputStream;

		// A null context gives an empty string, as does an asset that fails to open.
		if (context == null) {
			return "";
		}

		try {
			inputStream = context.getAssets().open(assetFileName);
			return hashStream(inputStream, algorithm);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
}
