package app.util.codec;

import java.io.UnsupportedEncodingException;

/**
 * Base64 with the standard alphabet and '=' padding. encode puts a linefeed after every 76 encoded
 * characters. decode skips whitespace anywhere in the input.
 */
public final class Base64Codec {
    public static final byte[] ALPHABET = new byte[]{
            // upper case
            (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G', (byte) 'H', (byte) 'I', (byte) 'J',
            (byte) 'K', (byte) 'L', (byte) 'M', (byte) 'N', (byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T',
            (byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X', (byte) 'Y', (byte) 'Z',
            // lower case
            (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f', (byte) 'g', (byte) 'h', (byte) 'i', (byte) 'j',
            (byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p', (byte) 'q', (byte) 'r', (byte) 's', (byte) 't',
            (byte) 'u', (byte) 'v', (byte) 'w', (byte) 'x', (byte) 'y', (byte) 'z',
            // numbers
            (byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5', (byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) '+', (byte) '/'
    };

    public static String encode(byte[] in, String encoding)
            throws UnsupportedEncodingException {
        // Buffer sizing example: 4 input bytes give len45 = 5 and len76 = 5 + 0 + 3 = 8, exactly
        // the 8 characters written.
        int len45 = (in.length * 4) / 3;
        int len76 = len45 + ((len45 / 76) + 3); // room for the padding and the
        // linefeeds
        byte[] out = new byte[len76];
        int ct76 = 0; // number of linefeeds written so far
        int ip = 0;
        int op = 0;
        // For 10 bytes the loop encodes 9, and the switch below handles the last one.
        int limiti = (in.length / 3) * 3; // round down to nearest multiple of 3

        while (ip < limiti) {
            op = output(in, ip, out, op);
            ip += 3;
            // op - ct76 counts encoded characters without the linefeeds, so a break goes after
            // every 19 groups.
            if (((op - ct76) % 76 == 0) && (op != 0)) {
                out[op] = '\n';
                ct76++;
                op++;
            }
        }

        // last bit
        switch (in.length % 3) {
            case 0:
                // do nothing - no padding needed
                break;
            case 1:
                // One leftover byte has 8 bits: 6 go in the first character and 2 in the second,
                // which gets 4 zero bits and is followed by two '='.
                out[op++] = ALPHABET[(in[ip] & 0xff) >> 2];
                out[op++] = ALPHABET[(in[ip] & 0x3) << 4];
                // two padding characters
                out[op++] = '=';
                out[op++] = '=';
                break;
            case 2:
                // Two leftover bytes have 16 bits, giving 6 + 6 + 4 bits with two zero bits, then
                // one '='.
                out[op++] = ALPHABET[(in[ip] & 0xff) >> 2];
                out[op++] = ALPHABET[((in[ip] & 0x3) << 4) | ((in[ip + 1] & 0xff) >> 4)];
                out[op++] = ALPHABET[((in[ip + 1] & 0xf) << 2)];
                // one padding character
                out[op++] = '=';
                break;
        }
        return new String(out, 0, op, encoding); // remaining part of output array is junk
    }

    private static int output(byte in[], int ip, byte out[], int op) {

        // Splits 24 bits into four 6-bit indexes. The & 0xff stops negative bytes from
        // sign-extending into the shifted bits.
        out[op++] = ALPHABET[(in[ip] & 0xff) >> 2]; // MSBits
        out[op++] = ALPHABET[((in[ip] & 0x3) << 4) | ((in[ip + 1] & 0xff) >> 4)];
        out[op++] = ALPHABET[((in[ip + 1] & 0xf) << 2) | ((in[ip + 2] & 0xff) >> 6)];
        out[op++] = ALPHABET[in[ip + 2] & 0x3f]; // mask of the 6 LSBits
        return op;
    }


    public static byte[] decode(byte[] in) {
        return decodeWithLength(in, in.length);
    }

    /**
     * Reads only the first iLen bytes. Returns null on any character outside the alphabet, '=' and
     * whitespace, and an empty array when iLen is below 4.
     */
    public static byte[] decodeWithLength(byte[] in, int iLen) {
        int oLen = (iLen / 4) * 3; // upper bound of the output length
        if (oLen == 0) {
            return new byte[0];
        }
        byte[] out = new byte[oLen];
        int padding = 0;
        // strip trailing whitespace and count the '=' padding characters
        while (true) {
            // Needs at least one data character before the trailing run of whitespace and '='.
            byte last = in[iLen - 1];
            if (last != '\n' && last != '\r' && last != ' ' && last != '\t') {
                if (last != '=') {
                    break;
                }
                padding++;
            }
            iLen--;
        }
        int bits = 0;
        int op = 0;
        int count = 0;
        for (int ip = 0; ip < iLen; ip++) {
            int c = in[ip];
            if (c == '\n' || c == '\r' || c == ' ' || c == '\t') {
                continue;
            }
            if (c >= 'A' && c <= 'Z') {
                // 'A' is 65, so A..Z become 0..25. 'a' is 97, so minus 71 gives 26..51. '0' is 48,
                // so plus 4 gives 52..61.
                c -= 65;
            } else if (c >= 'a' && c <= 'z') {
                c -= 71;
            } else if (c >= '0' && c <= '9') {
                c += 4;
            } else if (c == '+') {
                c = 62;
            } else if (c == '/') {
                c = 63;
            } else {
                return null; // problem found
            }
            // Older bits shift above bit 23 and the masks below drop them.
            bits = (byte) c | bits << 6;
            // every four characters make three bytes
            if (count % 4 == 3) {
                out[op++] = (byte) ((0xff0000 & bits) >> 16);
                out[op++] = (byte) ((0xff00 & bits) >> 8);
                out[op++] = (byte) (bits & 0xff);
            }
            count++;
        }
        if (padding > 0) {
            // Moves a short final group up as if it were full. For "QQ==", bits = 16 << 6 | 16 =
            // 0x410, shifted by 12 that is 0x410000, and the top byte is 0x41.
            int shifted = bits << padding * 6;
            out[op++] = (byte) ((shifted & 0xff0000) >> 16);
            if (padding == 1) {
                out[op++] = (byte) ((shifted & 0xff00) >> 8);
            }
        }
        byte[] result = new byte[op];
        System.arraycopy(out, 0, result, 0, op);
        return result;
    }
}
