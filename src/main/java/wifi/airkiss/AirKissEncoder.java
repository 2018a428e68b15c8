/*
 * Turns an SSID and password into a sequence of ints meant to be sent as datagram lengths. The
 * constructor does all the work in five rounds. Each round writes a preamble, then a header with
 * the total length and the SSID checksum, then fifteen repeats of a password-length header
 * followed by the payload split into 4-byte chunks. Each field stays in its own value range: 0x01
 * to 0x3F for the preamble and header, 0x40 to 0x7F for the length header, 0x80 to 0xFF for chunk
 * checksum and index, and 0x100 to 0x1FF for data. crc8 supplies every checksum, and getBuffer
 * returns the filled part.
 */
package wifi.airkiss;

import java.util.Arrays;
import java.util.Random;

public class AirKissEncoder {

    public char key;
    public int[] buffer;
    public int length;

    public AirKissEncoder(final String ssid, final String password) {
        // Capacity is fixed. One round costs 280 + 15 × (4 + n + 2 × ceil(n / 4)) values for an
        // n-byte payload, so five rounds fit up to n = 276 (32750 values). A longer payload makes
        // append throw ArrayIndexOutOfBoundsException.
        this.buffer = new int[32768];
        this.length = 0;
        // A random value from 0 to 126, placed between the password and the SSID in the payload.
        // AirKissSender later counts incoming bytes equal to it.
        this.key = (char) new Random().nextInt(127);
        for (int i = 5; i > 0; --i) {
            this.writePreamble();
            this.writeHeader(ssid, password);
            for (int j = 0; j < 15; ++j) {
                this.writeLengthHeader(password);
                // The payload is password, key, SSID in that order. Because the key is below 127
                // and takes one byte, its byte count equals the len in writeHeader: SSID bytes +
                // password bytes + 1.
                final String packet = String.valueOf(password) + this.key + ssid;
                final byte[] bytes = packet.getBytes();
                byte[] b = new byte[4];
                int k;
                // Slicing uses the encoded byte count of getBytes(). For example, 10 bytes give
                // two 4-byte chunks and a 2-byte chunk at index 2.
                for (k = 0; k < bytes.length / 4; ++k) {
                    System.arraycopy(bytes, k * 4, b, 0, 4);
                    this.writeChunk(k, b);
                }
                if (bytes.length % 4 != 0) {
                    b = new byte[bytes.length % 4];
                    System.arraycopy(bytes, k * 4, b, 0, b.length);
                    this.writeChunk(k, b);
                }
            }
        }
    }

    private int checksum(final String msg) {
        return this.crc8(msg.getBytes());
    }

    /**
     * A bitwise CRC that processes the lowest bit first. Each step shifts crc right and XORs 140
     * when the low bits of crc and the data byte differ. Masking with 255 before >>> keeps a
     * negative byte from shifting in ones. Empty input returns 0, and every result lies from 0 to
     * 255.
     */
    private int crc8(final byte[] data) {
        byte crc = 0;
        for (int remaining = data.length, index = 0; remaining > 0; --remaining, ++index) {
            byte value = data[index];
            for (byte bit = 8; bit != 0; --bit) {
                final byte mix = (byte) (((byte) (crc & 255) ^ (byte) (value & 255)) & 255 & 1);
                crc = (byte) ((crc & 255) >>> 1);
                if (mix != 0) {
                    crc = (byte) ((byte) (crc & 255) ^ 140);
                }
                value = (byte) ((value & 255) >>> 1);
            }
        }
        return crc & 255;
    }

    private void append(final int b) {
        this.buffer[this.length++] = b;
    }

    private void writePreamble() {
        for (int i = 0; i < 50; ++i) {
            int j = 1;
            while (j <= 4) {
                this.append(j);
                ++j;
            }
        }
    }

    private void writeHeader(final String ssid, final String password) {
        final int len = ssid.getBytes().length + password.getBytes().length + 1;
        final int crc = this.checksum(ssid);
        // This is the high nibble of len, and 0 is sent as 8. For len 9 the first value is 8; len
        // 20 (0x14) gives 1, followed by 0x14 for the low nibble.
        final int hl = 0 | ((len >>> 4 & 0xF) << 0);
        final int[] array = new int[] { hl == 0 ? 8 : hl, 0 | ((len & 0xF) << 0) | 0x10, 0 | (int) ((crc >>> 4 & 0xF) << 0) | 0x20, 0 | (int) ((crc & 0xF) << 0) | 0x30 };
        for (int i = 0; i < 20; ++i) {
            int j = 0;
            while (j < 4) {
                this.append(array[j]);
                ++j;
            }
        }
    }

    private void writeLengthHeader(final String password) {
        final int len = password.getBytes().length;
        final int crc = this.crc8(new byte[] { (byte) len });
        int[] array;
        // The password length and its CRC are split into nibbles tagged 0x40, 0x50, 0x60 and 0x70.
        // A 10-byte password gives 0x40 and 0x5A before the CRC nibbles.
        int n = (array = new int[] { 0 | ((len >>> 4 & 0xF) << 0) | 0x40, 0 | ((len & 0xF) << 0) | 0x50, 0 | (int) ((crc >>> 4 & 0xF) << 0) | 0x60, 0 | (int) ((crc & 0xF) << 0) | 0x70 }).length;
        int i = 0;
        while (i < n) {
            this.append(array[i]);
            ++i;
        }
    }

    private void writeChunk(final int index, final byte[] data) {
        // the chunk checksum covers the index byte followed by the data
        final byte[] message = new byte[data.length + 1];
        message[0] = (byte) (index & 0xFF);
        System.arraycopy(data, 0, message, 1, data.length);
        // OR with 0x80 tags the checksum value. The index and data follow, and data is tagged with
        // 0x100 so it lies above every header value.
        this.append(this.crc8(message) | 0x80);
        this.append(index | 0x80);
        for (int length = data.length, i = 0; i < length; ++i) {
            this.append((data[i] & 0xFF) | 0x100);
        }
    }

    public int[] getBuffer() {
        return Arrays.copyOf(this.buffer, this.length);
    }

    public char getKey() {
        return this.key;
    }
}
