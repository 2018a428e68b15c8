/*
 * Classifies single characters by fixed ASCII ranges and URI character sets, and converts between
 * chars, strings and bytes. The classifiers build on each other: isQueryChar builds on isPchar,
 * and isHostChar, isAlphanumeric and isUnreserved build on isNumeric and isAsciiLetter. The array
 * scanners share containsChar and return -1 when nothing matches. The byte converters either
 * narrow each char to one byte, keeping its low eight bits or substituting '?', or split it into
 * two big-endian bytes. The charset-based converters go through String with a named encoding, and
 * no state is kept between calls.
 */
package app.util2;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

// 字符工具类
public final class CharUtils{
	// 地址相关
	public static final boolean isPchar(final char c) {
		// Accepts ASCII letters, digits, the unreserved marks -._~, the sub-delimiters, ':' and
		// '@'. '%' is rejected, so percent-encoded triplets do not pass when checked one character
		// at a time.
		return ((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z')) || ((c >= '0') && (c <= '9'))
				|| (c == '-') || (c == '.') || (c == '_') || (c == '~') || (c == '!') || (c == '$') || (c == '&')
				|| (c == '\'') || (c == '(') || (c == ')') || (c == '*') || (c == '+') || (c == ',') || (c == ';')
				|| (c == '=') || (c == ':') || (c == '@');
	}

	/**
	 * Takes an int so that either a char or a stream read result can be passed; -1 matches
	 * nothing.
	 */
	public static final boolean isGenericDelimiter(final int c) {
		return (c == ':') || (c == '/') || (c == '?') || (c == '#') || (c == '[') || (c == ']') || (c == '@');
	}

	public static final boolean isSubDelim(final int c) {
		return (c == '!') || (c == '$') || (c == '&') || (c == '\'') || (c == '(') || (c == ')') || (c == '*')
				|| (c == '+') || (c == ',') || (c == ';') || (c == '=');
	}

	/**
	 * Path characters, '/' and '?' count, including letters and digits. '#', '[' and ']' do
	 * not.
	 */
	public static final boolean isQueryChar(final char c) {
		return isPchar(c) || (c == '/') || (c == '?');
	}

	/**
	 * '-', '_', '[' and ']' are accepted here.
	 */
	public static final boolean isHostChar(final char c) {
		return (isNumeric(c) || isAsciiLetter(c) || c == '-' || c == '_' || c == '.' || c == '[' || c == ']');
	}

	// 其他方面
	public static final boolean containsChar(final char c, final char[] cs) {
		// Linear scan; an empty set always yields false.
		for (final char tmp : cs) {
			if (c == tmp) {
				return true;
			}
		}
		return false;
	}

	public static boolean isDigitByRegex(final char c) {
		return Pattern.compile("[0-9]").matcher(String.valueOf(c)).matches();
	}

	public static boolean isDigit(final char c) {
		// Character.isDigit also accepts non-ASCII Unicode digits, whereas isNumeric and
		// isDecimalDigit accept only '0' to '9'.
		return Character.isDigit(c);
	}

	public static boolean isParsableDigit(final char c) {
		try {
			Integer.parseInt(String.valueOf(c));
		}
		catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			return false;
		}
		return true;
	}

	public static final boolean isAlphanumeric(final char c) {
		return CharUtils.isNumeric(c) || CharUtils.isAsciiLetter(c);
	}

	public static final boolean isAlphaOrUnderscore(final char c) {
		// Digits pass as well, not only letters and '_'.
		return CharUtils.isNumeric(c) || CharUtils.isAsciiLetter(c) || c == '_';
	}

	/**
	 * Like indexOfNotAny, indexOfChar and indexOfAny, a start offset at or past the end returns -1
	 * without scanning, while a negative offset throws ArrayIndexOutOfBoundsException on the first
	 * access.
	 */
	public static final int indexOfNotChar(final char[] cs, int offset, final char no) {
		for (; offset < cs.length; offset++) {
			if (cs[offset] != no) {
				return offset;
			}
		}
		return -1;
	}

	public static final int indexOfNotAny(final char[] cs, int offset, final char[] nos) {
		for (; offset < cs.length; offset++) {
			if (!containsChar(cs[offset], nos)) {
				return offset;
			}
		}
		return -1;
	}

	public static final int indexOfChar(final char[] cs, int offset, final char ch) {
		for (; offset < cs.length; offset++) {
			if (cs[offset] == ch) {
				return offset;
			}
		}
		return -1;
	}

	public static final int indexOfAny(final char[] cs, int offset, final char[] ch) {
		for (; offset < cs.length; offset++) {
			if (containsChar(cs[offset], ch)) {
				return offset;
			}
		}
		return -1;
	}

	public static char byteToChar(final byte b) {
		return (char) (b & 0xFF);
	}

	public static final boolean isControlOrSpace(final char c) {
		// True for every char from 0 to 32, which is all C0 controls plus space; DEL and non-ASCII
		// whitespace are excluded.
		return c <= ' ';
	}

	public static final int toLatin1(final char c) {
		if (c <= 255) {
			return c;
		}
		return '?';
	}

	public static final byte[] toLatin1Bytes(final char[] cs) {
		final byte[] bytes = new byte[cs.length];
		for (int i = 0; i < cs.length; i++) {
			// Chars above 255 become '?' (63); the rest keep their value, and those from 128
			// upward end up as negative bytes.
			bytes[i] = (byte) (cs[i] <= 255 ? cs[i] : '?');
		}
		return bytes;
	}

	public static final byte[] toLatin1Bytes(final CharSequence cs) {
		final int length = cs.length();
		final byte[] bytes = new byte[length];
		for (int i = 0; i < length; i++) {
			char c = cs.charAt(i);
			if (c > 255) {
				c = '?';
			}
			bytes[i] = (byte) c;
		}
		return bytes;
	}

	public static final byte[] toByteArray(final CharSequence cs) {
		final byte[] data = new byte[cs.length()];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) cs.charAt(i);
		}
		return data;
	}

	public static final byte[] charsToBytes(final char[] cs) {
		final byte[] data = new byte[cs.length];
		for (int i = 0; i < cs.length; i++) {
			data[i] = (byte) cs[i];
		}
		return data;
	}

	public static final char[] bytesToChars(final byte[] data) {
		final char[] cs = new char[data.length];
		for (int i = 0; i < data.length; i++) {
			cs[i] = (char) (data[i] & 0xFF);
		}
		return cs;
	}

	public static final byte[] toBigEndianBytes(final char[] cs) {
		final byte[] data = new byte[cs.length << 1];
		int n = 0;
		for (int i = 0; i < cs.length; i++) {
			final char val = cs[i];
			// The high byte comes first, so 'A' (0x0041) gives 0x00 then 0x41; the output is
			// always twice the input length.
			data[n++] = (byte) ((val & 65280) >> 8);
			data[n++] = (byte) (val & 255);
		}
		return data;
	}

	public static final char[] fromBigEndianBytes(final byte[] data) {
		final int len = data.length >> 1;
		// An odd byte count adds one more char: {0x00,0x41,0x42} gives len 1, then 2 < 3, so 2
		// chars, 'A' and 0x4200.
		final char[] cs = new char[(len << 1) < data.length ? len + 1 : len];
		int i = 0;
		int n = 0;
		while (i < data.length) {
			// The shift sign-extends the byte, but the char cast keeps only the low 16 bits, so
			// the high byte lands intact and the low byte stays zero until the next byte is added.
			char val = (char) (data[i++] << 8);
			// A trailing lone byte leaves the low byte of the last char at zero.
			if (i != data.length) {
				val = (char) (val + (data[i++] & 255));
			}
			cs[n++] = val;
		}
		return cs;
	}

	public static final char[] fromUtf8Chars(final byte[] bytes) throws UnsupportedEncodingException {
		return new String(bytes, EncodingUtils.UTF8).toCharArray();
	}

	public static final char[] fromChars(final byte[] bytes, final String encoding)
			throws UnsupportedEncodingException {
		return new String(bytes, encoding).toCharArray();
	}

	public static final byte[] toUtf8Bytes(final char[] chars) throws UnsupportedEncodingException {
		return new String(chars).getBytes(EncodingUtils.UTF8);
	}

	public static final byte[] toBytes(final char[] chars, final String encoding)
			throws UnsupportedEncodingException {
		return new String(chars).getBytes(encoding);
	}

	public static final char toUpperCase(final char c) {
		// Only ASCII 'a' to 'z' shift by 32; every other char, accented letters included, is
		// returned unchanged.
		if (CharUtils.isLowerCase(c)) { return (char) (c - 32); }
		return c;
	}

	public static final char toLowerCase(final char c) {
		if (CharUtils.isUpperCase(c)) { return (char) (c + 32); }
		return c;
	}

	public static final boolean isAsciiLetter(final char c) {
		// 97 to 122 is 'a' to 'z', and 65 to 90 is 'A' to 'Z'.
		return ((c >= 97) && (c <= 122)) || ((c >= 65) && (c <= 90));
	}

	public static final boolean isUpperCase(final char c) {
		return ((c >= 65) && (c <= 90));
	}

	public static final boolean isLowerCase(final char c) {
		return ((c >= 97) && (c <= 122));
	}

	public static final boolean isNumeric(final char c) {
		return ((c >= '0') && (c <= '9'));
	}

	public static boolean isDecimalDigit(final char c) {
		return (c >= '0') && (c <= '9');
	}

	public static final boolean isHexDigit(final char c) {
		return ((c >= '0') && (c <= '9')) || ((c >= 'a') && (c <= 'f')) || ((c >= 'A') && (c <= 'F'));
	}

	public static final boolean isUnreserved(final char c) {
		return isAsciiLetter(c) || isNumeric(c) || c == '-' || c == '.' || c == '_' || c == '~';
	}

}
