/*
 * Copies a byte array while dropping sequences that start with 0x1D 0x56, writing the kept bytes
 * to the output stream.
 */
package app.codec;

import java.io.ByteArrayOutputStream;

public class PrefixSkipper {
    public byte[] input;

    public ByteArrayOutputStream output = new ByteArrayOutputStream();

    public PrefixSkipper(byte[] input) {
        this.input = input;
    }

    public byte[] prefix = {0x1D, 0x56};

    /**
     * Calls skipPrefix at the same position until it stops advancing, so back-to-back sequences
     * are all removed before the next byte is copied. output is never reset, so another call
     * appends to earlier results.
     */
    public byte[] skipPrefixes() {
        int i = 0;
        while (i < input.length) {
            int next = skipPrefix(i);
            while (next != i) {
                i = next;
                next = skipPrefix(i);
            }
            if (i >= input.length) {
                return output.toByteArray();
            }
            output.write(input[i++]);
        }
        return output.toByteArray();
    }

    public int skipPrefix(int i) {
        int j=i;
        while (j < i + prefix.length) {
            if (j >= input.length) {
                return i;
            }
            if (input[j] != prefix[j - i]) {
                return i;
            }
            j++;
        }
        // With fewer than three bytes from i, the prefix is kept as ordinary bytes.
        if (i >= input.length - 2) {
            return i;
        }
        // For {0x1D, 0x56, 'B', 5, 'X'} four bytes are skipped and 'X' is kept. An unlisted third
        // byte returns i unchanged, so the prefix is kept.
        if (input[i + 2] == 'B') {
            i += 4;
            return i;
        }
        if (input[i + 2] == 0 || input[i + 2] == 1 || input[i + 2] == '0' || input[i + 2] == '1') {
            i += 3;
            return i;
        }
        return i;
    }
}
