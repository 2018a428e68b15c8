/*
 * Converts strings between character encodings by encoding them to bytes with one charset and
 * decoding those bytes with another, and holds the charset names used for this. convert takes the
 * bytes in the platform default charset, so each toX helper reinterprets default-charset bytes as
 * X, while convertBetween names both charsets. Null input gives null from those two methods, while
 * latin1ToGbk and gbkToLatin1 return "" for empty input.
 */
package app.util2;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public final class EncodingUtils
{

    public static final String convert(final String contents,
            final String toEncoding) throws UnsupportedEncodingException
    { // 以默认编码取字节, 再按 toEncoding 解码
        // A null string passes through as null rather than throwing.
        if (contents != null)
        {
            // getBytes() with no argument uses the platform default charset, the one
            // getDefaultEncoding reports.
            final byte[] bytes = contents.getBytes();
            // UnsupportedEncodingException is thrown when toEncoding is not a supported charset
            // name.
            return new String(bytes, toEncoding);
        }
        return null;
    }

    /**
     * Convert chars from one encoding to another encoding.
     */
    public static final String convertBetween(final String contents,
            final String fromEncoding, final String toEncoding)
            throws UnsupportedEncodingException
    { // 从fromEncoding 转换到 toEncoding
        if (contents != null)
        {
            final byte[] bytes = contents.getBytes(fromEncoding);
            return new String(bytes, toEncoding);
        }
        return null;
    }

    public static final String getDefaultEncoding()
            throws UnsupportedEncodingException
    {
        // Reports the encoding name of a writer that uses the platform default charset.
        final OutputStreamWriter writer = new OutputStreamWriter(
                new ByteArrayOutputStream());
        return writer.getEncoding();
    }

    public static final String toAscii(final String contents)
            throws UnsupportedEncodingException
    {
        return convert(contents, ASCII);
    }

    public static final String toGbk(final String contents)
            throws UnsupportedEncodingException
    {
        return convert(contents, GBK);
    }

    public static final String latin1ToGbk(final String contents)
            throws UnsupportedEncodingException
    {
        // Any input that StringUtils.isEmpty accepts gives "" rather than the input itself.
        if (StringUtils.isEmpty(contents))
            return "";
        // "ISO8859_1" is the Java alias for ISO-8859-1, so each char up to 255 becomes one byte;
        // those bytes are then decoded as GBK, where a pair of bytes can form one Chinese
        // character.
        return new String(contents.getBytes("ISO8859_1"), "GBK");
    }

    public static final String toLatin1(final String contents)
            throws UnsupportedEncodingException
    {
        return convert(contents, LATIN1);
    }

    public static final String toUtf16(final String contents)
            throws UnsupportedEncodingException
    {
        return convert(contents, UTF16);
    }

    public static final String toUtf16Be(final String contents)
            throws UnsupportedEncodingException
    {
        return convert(contents, UTF16BE);
    }

    public static final String toUtf16Le(final String contents)
            throws UnsupportedEncodingException
    {
        return convert(contents, UTF16LE);
    }

    public static String toUtf8(final String contents)
            throws UnsupportedEncodingException
    {
        return convert(contents, UTF8);
    }

    public static final String gbkToLatin1(final String contents)
            throws UnsupportedEncodingException
    {
        if (StringUtils.isEmpty(contents))
            return "";
        // The reverse of latin1ToGbk: the GBK bytes are read one byte per char, so every result
        // char lies in 0..255.
        return new String(contents.getBytes("GBK"), "ISO8859_1");
    }

    /**
     * These names are passed to String's charset-name overloads; of the seven, all but GBK are
     * charsets that every Java platform must support.
     */
    public static final String UTF8 = "UTF-8";
    public static final String LATIN1 = "ISO-8859-1";
    public static final String ASCII = "US-ASCII";
    public static final String UTF16 = "UTF-16";
    public static final String UTF16BE = "UTF-16BE";
    public static final String UTF16LE = "UTF-16LE";
    public static final String GBK = "GBK";
}
