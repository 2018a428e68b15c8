/*
 * Removes control sequences and two separator byte values from a byte array, returning the
 * remaining bytes in order. strip walks the input once; on an ESC, FS or GS byte it calls a parse
 * method, which reads the next byte, picks a sequence length from its lookup tables and stores it
 * in skipLength. strip then jumps that many bytes without reading them. The result is also kept in
 * output.
 */
package app.codec;

import java.util.ArrayList;

public class EscapeStripper {
    public static final byte ESC = (byte) 0x1b;
    public static final byte FS = (byte) 0x1C;
    public static final byte GS = (byte) 0x1D;

    public byte[] input;
    public byte[] output;

    /**
     * Each parse method resets this to 1 first, so a value never carries over from an earlier
     * sequence.
     */
    public int skipLength = 1;

    /**
     * Only indexes 0 and 1 are compared. These bytes are dropped only outside a skipped sequence.
     */
    public byte[] separators = {9, 13};
    public byte[] shortSeqChars = {38, 42, 60, 64, 112};
    public byte[] longSeqChars = {
            32,
            33,
            37,
            45,
            51,
            61,
            63,
            68,
            69,
            71,
            74,
            75,
            82,
            85,
            97,
            100,
            101,
            114,
            115,
            123,
            117,
            77};
    public byte[] singleSeqChars = {99};
    public byte[] altShortChars = {'&', '.', '2'};
    public byte[] altSeqChars = {'W', 'C'};
    public byte[] altLongChars = {'~', '?', 'S'};

    public byte[] fsShortChars = {'(', 'z'};
    public byte[] fsSeqChars = {'I', 'a', 'r'};

    public EscapeStripper(byte[] input) {
        this.input = input;
    }

    /**
     * Checks shortSeqChars, singleSeqChars and longSeqChars in that order, giving 2, 4 or 3, and 1
     * when none match. For {0x1B, 99, a, b, 'X'} the byte 99 is in singleSeqChars, so four bytes
     * are skipped and only 'X' remains.
     */
    private void parseEscape(int i) {
        skipLength = 1;
        // An ESC as the last byte is skipped alone.
        if (i + 1 >= input.length) return;
        for (byte challenge : shortSeqChars) {
            if (challenge == input[i + 1]) {
                skipLength = 2;
                return;
            }
        }
        for (byte challenge : singleSeqChars) {
            if (challenge == input[i + 1]) {
                skipLength = 4;
                return;
            }
        }
        for (byte challenge : longSeqChars) {
            if (challenge == input[i + 1]) {
                skipLength = 3;
                return;
            }
        }
    }

    /**
     * Used for FS bytes. It gives 2 for altShortChars, 4 for altLongChars, 3 for altSeqChars and 1
     * otherwise.
     */
    private void parseAltEscape(int i) {
        skipLength = 1;
        if (i + 1 >= input.length) return;
        for (byte challenge : altShortChars) {
            if (challenge == input[i + 1]) {
                skipLength = 2;
                return;
            }
        }
        for (byte challenge : altLongChars) {
            if (challenge == input[i + 1]) {
                skipLength = 4;
                return;
            }
        }
        for (byte challenge : altSeqChars) {
            if (challenge == input[i + 1]) {
                skipLength = 3;
                return;
            }
        }
    }

    /**
     * Used for GS bytes. It gives 2 for fsShortChars, 3 for fsSeqChars and 1 otherwise.
     */
    private void parseFsEscape(int i) {
        skipLength = 1;
        if (i + 1 >= input.length) return;
        for (byte challenge : fsShortChars) {
            if (challenge == input[i + 1]) {
                skipLength = 2;
                return;
            }
        }
        for (byte challenge : fsSeqChars) {
            if (challenge == input[i + 1]) {
                skipLength = 3;
                return;
            }
        }
    }

    public byte[] strip() {
        ArrayList<Byte> bts = new ArrayList<>();
        int i = 0;
        while (i < input.length) {
            if (input[i] == ESC) {
                parseEscape(i);
                // With skipLength 1 only the lead byte is dropped, and the next byte is examined
                // normally. A length running past the end just ends the loop.
                i += skipLength;
                continue;
            }
            if (input[i] == FS) {
                parseAltEscape(i);
                i += skipLength;
                continue;
            }
            if (input[i] == GS) {
                parseFsEscape(i);
                i += skipLength;
                continue;
            }
            if (input[i] != separators[0] && input[i] != separators[1]) {
                bts.add(input[i]);
            }
            i++;
        }
        // Unboxes the collected list into the primitive result array.
        Byte[] array = bts.toArray(new Byte[bts.size()]);
        output = new byte[array.length];
        for (int j = 0; j < array.length; j++)
            output[j] = array[j];
        return output;
    }

}
