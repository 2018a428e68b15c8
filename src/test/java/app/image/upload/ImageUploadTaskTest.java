/*
 * Drives ImageUploadTask against the stub server, which is started once per class, then reads the
 * server's own state pages to see what was stored and which endpoints were hit. upload() builds a
 * bare activity, starts the task and pumps the main looper until the activity finishes. The first
 * test compares the activity's result code and its "result" extra with the server's stored record.
 * The second test expects a zero-length image to be refused, and checks that the stored count does
 * not change.
 */
package app.image.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.brisatix.rennevel.StubServerSupport;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import app.config2.EnvConfig;

/**
 * Compress and upload: the photo is written, compressed and sent to V2/Upload/uploadImage, and the
 * stored image's url comes back as the page's result; a refused upload closes the page with none.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageUploadTaskTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The server must be running before any test; get() reaches it through the host setting
        // EnvConfig.CUSTOM_HOST_PROPERTY.
        StubServerSupport.ensureStarted();
    }

    @Test
    public void photo_isCompressedUploadedAndItsUrlReturned() throws Exception {
        Bitmap photo = Bitmap.createBitmap(1600, 1600, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        // Only every second pixel of every second row gets a random colour, seeded with 7 so each
        // run builds the same image; the noisy JPEG at quality 90 is large, which leaves room for
        // the compression check below.
        for (int y = 0; y < 1600; y += 2) {
            for (int x = 0; x < 1600; x += 2) {
                photo.setPixel(x, y, random.nextInt());
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);

        Activity page = upload(jpeg.toByteArray());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        String url = shadowOf(page).getResultIntent().getStringExtra("result");

        // stored() - 1 picks the last entry under the endpoint key, which is taken as the upload
        // just made.
        JsonObject stored = media().getAsJsonArray("/v3/Image/upload").get(stored() - 1).getAsJsonObject();
        assertEquals(url, stored.get("url").getAsString());
        assertEquals("image/jpeg", stored.get("contentType").getAsString());
        // The stored size must be under half the original JPEG (integer division), so a
        // 1,000,000-byte input must arrive under 500,000 bytes.
        assertTrue("sent uncompressed: " + stored, stored.get("size").getAsInt() < jpeg.size() / 2);
    }

    @Test
    public void refusedUpload_closesThePageWithoutResult() throws Exception {
        // The count is taken before the upload, so the final check shows that the refused upload
        // added no entry.
        int stored = stored();
        Activity page = upload(new byte[0]);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        // The hits map shows the request did reach uploadImage, so the cancelled result follows
        // the server's refusal rather than a request that was never sent.
        assertTrue(get("/__state").getAsJsonObject("hits").has("/V2/Upload/uploadImage"));
        assertEquals(stored, stored());
    }

    private static Activity upload(byte[] image) throws InterruptedException {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new ImageUploadTask(page, "/v3/Image/upload").execute(image);
        // Idling alone would not wait for work on other threads, so each round also sleeps 20 ms;
        // 500 rounds cap the wait at roughly 10 s.
        for (int i = 0; i < 500 && !page.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("upload did not end", page.isFinishing());
        return page;
    }

    private static int stored() throws Exception {
        // Returns 0 while the endpoint key is absent, that is, before anything has been stored
        // under it.
        return media().has("/v3/Image/upload") ? media().getAsJsonArray("/v3/Image/upload").size() : 0;
    }

    private static JsonObject media() throws Exception {
        return get("/__media");
    }

    /** The server's own state pages (its url is the setting the app reads: the server may run in another sandbox). */
    private static JsonObject get(String path) throws Exception {
        String host = System.getProperty(EnvConfig.CUSTOM_HOST_PROPERTY);
        // The path starts with a slash and is appended to the host as is; each state page is JSON
        // whose payload sits under "data".
        String answer = new String(new URL(host + path).openStream().readAllBytes(), StandardCharsets.UTF_8);
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data");
    }
}
