/*
 * Checks that the URL-safe encoders of UrlEncoder and StringCodec give exactly the single-line
 * output of java.util.Base64's URL encoder, padding included, and that escapeHtml escapes <, > and
 * &.
 */
package encoding;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class UrlEncoderTest {

    @Test
    public void urlSafeEncodingOfALongTextIsOneLine() {
        // The text is 73 UTF-8 bytes, which encode to 100 Base64 characters ending in "=="; that
        // is past 76, so an encoder that wraps lines would insert a newline and fail the
        // comparison.
        String text = "store=1024&terminal=T-88&amount=19.90&remark=order paid at the front desk";

        String encoded = new String(UrlEncoder.encodeUrlSafe(text), StandardCharsets.UTF_8);

        assertEquals(java.util.Base64.getUrlEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)), encoded);
    }

    @Test
    public void escapedHtmlKeepsAngleBracketsAndAmpersands() {
        assertEquals("1 &lt; 2 &amp;&amp; 3 &gt; 2", UrlEncoder.escapeHtml("1 < 2 && 3 > 2"));
    }

    @Test
    public void stringCodecUrlSafeEncodingOfALongTextIsOneLine() {
        String text = "store=1024&terminal=T-88&amount=19.90&remark=order paid at the front desk";

        assertEquals(java.util.Base64.getUrlEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)),
                StringCodec.encodeUrlSafe(text));
    }
}
