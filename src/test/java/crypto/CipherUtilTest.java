package crypto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class CipherUtilTest {

    @Test
    public void textEncryptedWithSeedDecryptsWithTheSameSeed() {
        byte[] encrypted = CipherUtil.encryptWithSeed("order 1024 paid", "merchant-seed");

        assertEquals("order 1024 paid",
                new String(CipherUtil.decryptWithSeed(encrypted, "merchant-seed"), StandardCharsets.UTF_8));
    }
}
