package ble.wifi.config.util;

import java.util.Arrays;

/**
 * Byte helpers for the BLE Wi-Fi configuration protocol. A frame is at most 20 bytes: the
 * operation code, a continuation flag ({@link #FLAG_MORE} when more frames of the same message
 * follow) and up to 18 payload bytes.
 */
public final class BleUtils {

    /** Second byte of a frame that is followed by more frames of the same message. */
    public static final byte FLAG_MORE = 0x25;
    /** Second byte of the last frame of a message. */
    public static final byte FLAG_LAST = 0x00;

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private BleUtils() {
    }

    /** Upper-case hex of the bytes, e.g. {0x12, 0x25} gives "1225"; null gives "". */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            out[i * 2] = HEX[v >>> 4];
            out[i * 2 + 1] = HEX[v & 0x0F];
        }
        return new String(out);
    }

    /** Bytes from start (inclusive) to end (exclusive), clamped to the array. */
    public static byte[] slice(int start, int end, byte[] bytes) {
        if (bytes == null) {
            return new byte[0];
        }
        int from = Math.max(0, Math.min(start, bytes.length));
        int to = Math.max(from, Math.min(end, bytes.length));
        return Arrays.copyOfRange(bytes, from, to);
    }

    /** A frame of the operation with the payload; more marks that further frames follow. */
    public static byte[] buildFrame(int op, byte[] payload, boolean more) {
        int length = payload == null ? 0 : payload.length;
        byte[] frame = new byte[length + 2];
        frame[0] = (byte) op;
        frame[1] = more ? FLAG_MORE : FLAG_LAST;
        if (length > 0) {
            System.arraycopy(payload, 0, frame, 2, length);
        }
        return frame;
    }
}
