/*
 * Round-trip checks of CipherUtil. The class is tested for seed-based encryption to bytes and to a
 * Base64-style string, for key-based encryption without an IV, and for what a string decrypted
 * with the wrong seed gives.
 */
package crypto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CipherUtilTest {

    @Test
    public void textEncryptedWithSeedDecryptsWithTheSameSeed() {
        byte[] encrypted = CipherUtil.encryptWithSeed("order 1024 paid", "merchant-seed");

        assertEquals("order 1024 paid",
                new String(CipherUtil.decryptWithSeed(encrypted, "merchant-seed"), StandardCharsets.UTF_8));
    }

    @Test
    public void repeatedBlocksEncryptWithSeedToDifferentBytes() {
        // The text is two identical 16-byte halves, so a mode that encrypted each block on its own
        // would give at least two equal ciphertext blocks.
        byte[] encrypted = CipherUtil.encryptWithSeed("0123456789abcdef0123456789abcdef", "merchant-seed");

        Set<String> blocks = new HashSet<>();
        // Steps through the output 16 bytes at a time. Arrays.toString turns each block into a
        // value-based key, because arrays compare by identity in a HashSet.
        for (int i = 0; i < encrypted.length; i += 16) {
            blocks.add(Arrays.toString(Arrays.copyOfRange(encrypted, i, i + 16)));
        }
        // The number of distinct blocks must equal the number of 16-byte blocks; for example, 3
        // blocks need 3 different entries.
        assertEquals(encrypted.length / 16, blocks.size());
    }

    @Test
    public void seedEncryptedStringDecryptsToTheText() {
        String encrypted = CipherUtil.encryptWithSeedToString("order 1024 paid", "merchant-seed");

        assertEquals("order 1024 paid", CipherUtil.decryptString(encrypted, "merchant-seed"));
    }

    @Test
    public void textEncryptedWithoutAnIvDecryptsWithTheSameKey() {
        // The key string is exactly 16 ASCII bytes, and the same bytes serve as the raw key for
        // the byte-array overloads.
        String encrypted = CipherUtil.encryptString("order 1024 paid", "merchant-key-016");
        byte[] encryptedBytes = CipherUtil.encrypt("order 1024 paid".getBytes(StandardCharsets.UTF_8),
                "merchant-key-016".getBytes(StandardCharsets.UTF_8));

        assertEquals("order 1024 paid", CipherUtil.decryptStringWithEmptyIv(encrypted, "merchant-key-016"));
        assertEquals("order 1024 paid", new String(CipherUtil.decrypt(encryptedBytes,
                "merchant-key-016".getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
    }

    @Test
    public void seedEncryptedStringWithAnotherSeedGivesEmptyText() {
        // "order 1024 paid" as encryptWithSeedToString wrote it with the seed "merchant-seed".
        String encrypted = "CXdJSI1dmyGVg7hZfrbZM2EKBub4zWR3O5c+zjQwFaE=";

        // decryptString returns an empty string for the wrong seed instead of throwing.
        assertEquals("", CipherUtil.decryptString(encrypted, "other-seed"));
    }
}
