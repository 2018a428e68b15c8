/*
 * Converts between Java primitives and little-endian byte arrays, where the lowest byte comes
 * first, and between bytes and hex or binary text. All methods are static and keep no state. The
 * hex encoders and decoders share the HEX_CHARS table of uppercase digits. toHexString builds on
 * bytesToHex, and intsToBytes builds on intToBytes.
 */
package app.util2;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 字符处理工具类
 */
public class ByteUtils {

	// 16 进制的字符
	public static String HEX_CHARS = "0123456789ABCDEF";

	/**
	 * 将字符转为为 utf-8 的16进制字符
	 */
	public static String toHexString(String string) {
		// Uses UTF-8, then writes each byte as two uppercase hex digits,
		// e.g. "A" gives "41".
		return ByteUtils.bytesToHex(string.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * 将一个 8 位的二进制数字转为字符串显示，0为低位，7为高位
	 */
	public static String byteToBinary(byte b) {
		// Bits are appended lowest first, so the builder is reversed at the end; for example, 5
		// becomes "00000101".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			// For a negative byte, b % 2 is -1 rather than 1, and that still maps to '1'.
			sb.append(b % 2 == 0 ? '0' : '1');
			// The byte is widened, shifted and cast back, so its low 8 bits always hold the next
			// original bit in position 0.
			b = (byte) (b >>> 1);
		}
		return sb.reverse().toString();
	}

	/**
	 * int 转为 4 个字节的数组，低位在前
	 */
	public static byte[] intToBytes(int res) {
		byte[] targets = new byte[4];

		// Example: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}.
		targets[0] = (byte) (res & 0xFF); // 最低位
		targets[1] = (byte) ((res & 0xFF00) >> 8); // 次低位
		targets[2] = (byte) ((res & 0xFF0000) >> 16); // 次高位
		targets[3] = (byte) ((res & 0xFF000000) >> 24); // 最高位
		return targets;
	}

	/**
	 * 将 4 个字节的数组（低位在前）转为 int
	 * <p>
	 * byte 转 int 时负数会进行符号扩展，高位全部为 1，
	 * 比如byte的-122转成int之后仍为-122：
	 * <p>
	 * [1000 0110] -> [1111 1111 1111 1111 1111 1111 1000 0110] = -122
	 * <p>
	 * 所以每个字节先与对应的掩码相与，去除高位无用的1，再依次按 低位|高位 拼接
	 */
	public static int bytesToInt(byte[] bytes) {
		// Needs at least 4 bytes, and only the first 4 are read; {0x04, 0x03, 0x02, 0x01} gives
		// 0x01020304.
		return 0 | bytes[0] & 0xFF | ((bytes[1] << 8) & 0xFF00)
				| ((bytes[2] << 16) & 0xFF0000) | ((bytes[3] << 24) & 0xFF000000);
	}

	/**
	 * 通过正负数位移来生成 byte 数组
	 */
	public static byte[] longToBytes(long n) {
		byte[] b = new byte[8];
		for (int i = 0; i < b.length; i++) {
			// Only the low 8 bits are taken each round, so the sign fill from >>= never reaches
			// the output; -1L gives eight 0xFF bytes.
			b[i] = new Long(n & 0xff).byteValue();
			n >>= 8;
		}
		return b;
	}

	/**
	 * 通过正负数位移来生成 byte 数组
	 */
	public static byte[] shortToBytes(short n) {
		byte[] b = new byte[2];
		for (int i = 0; i < b.length; i++) {
			b[i] = new Integer(n & 0xff).byteValue();
			n >>= 8;
		}
		return b;
	}

	/**
	 * 将 8 个字节的数组（低位在前）转为 long
	 */
	public static long bytesToLong(byte[] bytes) {
		// Each byte is masked before it is widened so that sign extension cannot set higher bits;
		// at least 8 bytes are required.
		long l0 = bytes[0] & 0xff;
		long l1 = bytes[1] & 0xff;
		l1 <<= 8;
		long l2 = bytes[2] & 0xff;
		l2 <<= 16;
		long l3 = bytes[3] & 0xff;
		l3 <<= 24;
		long l4 = bytes[4] & 0xff;
		l4 <<= 32;
		long l5 = bytes[5] & 0xff;
		l5 <<= 40;
		long l6 = bytes[6] & 0xff;
		l6 <<= 48;
		long l7 = bytes[7] & 0xff;
		l7 <<= 56;
		return 0 | l0 | l1 | l2 | l3 | l4 | l5 | l6 | l7;
	}

	/**
	 * 将 bytes 转为 short
	 */
	public static short bytesToShort(byte[] b) {
		short l0 = (short) (b[0] & 0xff);
		short l1 = (short) (b[1] & 0xff);
		// 0xFF shifted by 8 wraps to -256 as a short, which is the intended bit pattern; {0x34,
		// 0x12} gives 0x1234.
		l1 <<= 8;
		short ret = (short) (0 | l0 | l1);
		return ret;
	}

	/**
	 * 将 bytes 转为字符
	 */
	public static char[] bytesToChars(byte[] txs) {
		char[] b = new char[0];
		if (txs != null) {
			b = new char[txs.length];
			for (int i = 0; i < txs.length; i++) {
				b[i] = (char) txs[i];
			}
		}
		return b;
	}

	/**
	 * 将 bytes 转为 hex 16 进制字符输出
	 */
	public static String bytesToHex(byte[] bs) {
		// An empty array gives "", and 0xAB gives "AB".
		String txs = "";
		for (byte b : bs) {
			// Masking with 0xF0 before the shift keeps the index within 0 to 15 for negative
			// bytes.
			String hexString = String.valueOf(HEX_CHARS.charAt((b & 0xF0) >> 4)) + String.valueOf(HEX_CHARS.charAt(b & 0x0F));
			txs += hexString;
		}
		return txs;
	}

	/**
	 * 将每个字节输出为 prefix 加两位大写的16进制字符
	 */
	public static byte[] toPrefixedHex(byte[] raw, char prefix) {
		// Each input byte yields 3 output bytes; with prefix '%', 0x2F becomes "%2F".
		ByteArrayOutputStream out = new ByteArrayOutputStream(raw.length);
		for (byte b : raw) {
			int i;
			if (b < 0) {
				i = 256;
				i += b;
				b = (byte) i;
			}
			char c = prefix;
			out.write(c);
			char c1 = Character.toUpperCase(Character.forDigit((b >> 4) & 0xf, 16));
			out.write(c1);
			char c2 = Character.toUpperCase(Character.forDigit(b & 0xf, 16));
			out.write(c2);
		}
		return out.toByteArray();
	}

	/**
	 * 将16进制String，去掉空白和0x以后的数字部分
	 * 逐个进行转化成10进制整型，再把整型转化为2进制字符串
	 */
	public static String hexStringToBinary(String hexString) {
		hexString = hexString.replaceAll("\\s", "");
		// Only the lowercase "0x" is removed, and it is removed anywhere in the string.
		hexString = hexString.replaceAll("0x", "");
		String bString = "";

		// 工具类Integer
		final char[] cs = hexString.toCharArray();
		for (char c : cs) {
			// Each digit is written without leading zeros and followed by a space, so "0x1F" gives
			// "1 1111 ".
			bString += Integer.toBinaryString(Integer.valueOf(String.valueOf(c), 16)) + " ";
		}
		return bString;
	}

	/**
	 * 十六进制数字字符串来计算字节数组，只识别大写的16进制字符
	 */
	static public byte[] hexToBytes(String s) {
		int len = s.length();
		byte[] data = new byte[len / 2];
		char[] chars = s.toCharArray();
		// With an odd length, the last character is ignored; "1A2B" gives {0x1A, 0x2B}.
		for (int i = 0; i < len / 2; i += 1) {
			data[i] = (byte) ((hexCharToValue(chars[i * 2]) << 4) | (hexCharToValue(chars[i * 2 + 1])));
		}
		return data;
	}

	/**
	 * Returns the digit's index in HEX_CHARS, so 'C' gives 12.
	 */
	static public int hexCharToValue(char ch) {
		return (byte) (HEX_CHARS.indexOf(ch));
	}

	/**
	 * Lays each int out in its own 4-byte slot; {1, 2} gives 01 00 00 00 02 00 00 00.
	 */
	public static byte[] intsToBytes(int[] ints) {
		// 4个字节
		byte[] bs = new byte[ints.length * 4];
		for (int i = 0; i < ints.length; i++) {
			System.arraycopy(ByteUtils.intToBytes(ints[i]), 0, bs, i * 4, 4);
		}
		return bs;
	}

}
