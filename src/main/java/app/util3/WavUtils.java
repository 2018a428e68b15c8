package app.util3;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * WAV (16-bit PCM) header writing and duration reading.
 */
public class WavUtils {

    /**
     * Writes the 44-byte RIFF/WAVE header for 16-bit PCM data.
     *
     * @param dataLength  bytes of PCM data that follow
     * @param riffLength  total file length minus 8 (36 + dataLength)
     */
    public static void writeWavHeader(OutputStream out, long dataLength, long riffLength, long sampleRate,
                                      int channels, long byteRate) throws IOException {
        byte[] header = new byte[44];
        header[0] = 'R';
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        writeInt(header, 4, riffLength);
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        header[12] = 'f';
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        writeInt(header, 16, 16);          // size of the fmt chunk
        writeShort(header, 20, 1);         // PCM
        writeShort(header, 22, channels);
        writeInt(header, 24, sampleRate);
        writeInt(header, 28, byteRate);
        writeShort(header, 32, channels * 2); // block align
        writeShort(header, 34, 16);        // bits per sample
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        writeInt(header, 40, dataLength);
        out.write(header, 0, 44);
    }

    /** Duration in milliseconds from the header's byte rate and the data size; 0 when unreadable. */
    public static long getWavDuration(String path) {
        if (path == null || !new File(path).isFile()) {
            return 0;
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            if (file.length() < 44) {
                return 0;
            }
            byte[] header = new byte[44];
            file.readFully(header);
            long byteRate = readInt(header, 28);
            long dataLength = readInt(header, 40);
            return byteRate <= 0 ? 0 : dataLength * 1000 / byteRate;
        } catch (IOException e) {
            return 0;
        }
    }

    private static void writeInt(byte[] b, int offset, long value) {
        b[offset] = (byte) (value & 0xff);
        b[offset + 1] = (byte) ((value >> 8) & 0xff);
        b[offset + 2] = (byte) ((value >> 16) & 0xff);
        b[offset + 3] = (byte) ((value >> 24) & 0xff);
    }

    private static void writeShort(byte[] b, int offset, int value) {
        b[offset] = (byte) (value & 0xff);
        b[offset + 1] = (byte) ((value >> 8) & 0xff);
    }

    private static long readInt(byte[] b, int offset) {
        return (b[offset] & 0xffL) | ((b[offset + 1] & 0xffL) << 8) | ((b[offset + 2] & 0xffL) << 16) | ((b[offset + 3] & 0xffL) << 24);
    }
}
