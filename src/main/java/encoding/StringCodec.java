/*
 * Converts between text, byte arrays and files with Android Base64, using UTF-8 for text. Most
 * methods use the NO_WRAP flag, so encoded output has no line breaks, while the UrlSafe pair uses
 * the '-' and '_' alphabet. Decoding errors are handled unevenly: decodeToBytes turns malformed
 * input into an empty array, which decodeText then returns as an empty string, whereas
 * decodeUrlSafe and writeDecodedFile let the IllegalArgumentException through.
 */
package encoding;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;

public class StringCodec {

    public static final String charset = "UTF-8";

    public static String decodeText(String data) {
        try {
            byte[] bytes = StringCodec.decodeToBytes(data);
            return new String(bytes, StringCodec.charset);
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only on the charset error; malformed Base64 yields an empty string, not the
        // input.
        return data;
    }

    public static byte[] decodeBytes(byte[] data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    public static byte[] decodeToBytes(String data) {
        // Starts as an empty array so that any caught failure returns empty rather than null.
        byte[] bDecode = new byte[0];

        try {

            byte[] encoded = data.getBytes(StringCodec.charset);
            bDecode = StringCodec.decodeBytes(encoded);

        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (final IllegalArgumentException bae) {
            bae.printStackTrace();
        }

        return bDecode;
    }

    public static String decodeUrlSafe(String strFile) {
        String str = strFile;

        try {

            byte[] encoded = strFile.getBytes(StringCodec.charset);
            // Only IllegalArgumentException from malformed input goes uncaught here; the charset
            // error returns the input.
            byte[] bDecode = Base64.decode(encoded, Base64.URL_SAFE);
            str = new String(bDecode, StringCodec.charset);

        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return str;

    }

    public static void writeDecodedFile(String decodeData, String destFile) throws Exception {

        // Base64 text is ASCII, so the platform default charset gives the same bytes as UTF-8.
        byte[] encoded = decodeData.getBytes();
        byte[] bDecode = StringCodec.decodeBytes(encoded);

        FileOutputStream out = null;
        out = new FileOutputStream(destFile);

        out.write(bDecode);

        out.close();
    }

    public static String encodeText(String data) {
        try {
            byte[] bytes = StringCodec.encodeBytes(data.getBytes(StringCodec.charset));
            return new String(bytes, StringCodec.charset);
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static byte[] encodeBytes(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static String encodeToString(byte[] data) {
        try {
            return new String(StringCodec.encodeBytes(data), StringCodec.charset);
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encodeUrlSafe(String data) {
        try {
            byte[] encoded = data.getBytes(StringCodec.charset);

            // URL_SAFE swaps '+' and '/' for '-' and '_' but keeps '=' padding.
            byte[] bEncode = Base64.encode(encoded, Base64.URL_SAFE | Base64.NO_WRAP);
            String str = new String(bEncode, StringCodec.charset);

            return str;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String encodeFile(String filename) throws Exception {
        File file = new File(filename);
        FileInputStream fis = new FileInputStream(file);
        // The buffer is sized to the file length, so the whole content is encoded in one call.
        byte[] buffer = new byte[(int) file.length()];

        fis.read(buffer);
        fis.close();

        return new String(StringCodec.encodeBytes(buffer));
    }

}
