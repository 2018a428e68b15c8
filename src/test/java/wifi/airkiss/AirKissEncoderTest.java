package wifi.airkiss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * The AirKiss lengths that AirKissSender broadcasts for a device's Wi-Fi setup: after the preamble
 * (1..4) a header carries the total length and the SSID's CRC-8 as tagged nibbles, then each round
 * carries password + key + SSID in indexed chunks of four bytes (data tagged 0x100).
 */
public class AirKissEncoderTest {

    @Test
    public void lengthsCarryHeaderAndCredentials() {
        AirKissEncoder encoder = new AirKissEncoder("shop-2.4G", "pw123456");
        int[] lengths = encoder.getBuffer();

        assertArrayEquals(new int[]{1, 2, 3, 4}, Arrays.copyOfRange(lengths, 0, 4));
        // 9 + 8 + 1 = 18 = 0x12; CRC-8 (0x8C, reflected) of "shop-2.4G" = 0x29
        assertArrayEquals(new int[]{0x01, 0x12, 0x22, 0x39}, Arrays.copyOfRange(lengths, 200, 204));
        // the password's length (8) in the first round's length header
        assertEquals(0x40, lengths[280]);
        assertEquals(0x58, lengths[281]);

        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int expectedIndex = 0;
        for (int i = 284; i < lengths.length && lengths[i] >= 0x80; ) {
            assertEquals(0x80 | expectedIndex++, lengths[i + 1]);
            i += 2;
            for (; i < lengths.length && (lengths[i] & 0x100) != 0; i++) {
                data.write(lengths[i] & 0xFF);
            }
        }
        assertEquals("pw123456" + encoder.getKey() + "shop-2.4G", data.toString());
        assertEquals(5, expectedIndex);
    }

    @Test
    public void chineseNetworkNameIsSentWhole() {
        AirKissEncoder encoder = new AirKissEncoder("我的小店", "pw123456");
        int[] lengths = encoder.getBuffer();
        byte[] packet = ("pw123456" + encoder.getKey() + "我的小店").getBytes();

        // the header's total length counts bytes, not chars
        assertEquals(0x10 | (packet.length & 0xF), lengths[201]);
        // the first round's chunks carry every byte, each as a valid (positive) length
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (int i = 284; i < lengths.length && lengths[i] >= 0x80; ) {
            for (i += 2; i < lengths.length && lengths[i] >= 0x100; i++) {
                data.write(lengths[i] & 0xFF);
            }
        }
        assertArrayEquals(packet, data.toByteArray());
    }
}
