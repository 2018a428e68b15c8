/*
 * Follows the bank-card photo request made through sOpenBankAccountOCR, for a user signed in by
 * StoreTestBase. The test drains started intents until SamplePhotoActivity appears, builds it, and
 * checks its title, tile and hint texts. Clicking the tile must start a picker with request code
 * 10003. A generated JPEG is returned as the picker's result, and the test waits for a script
 * containing cardNo. That script must answer callback 91 with a 16-digit card number and an upload
 * address on the stub server. Fetching that address must return exactly the written file's bytes.
 */
package com.brisatix.rennevel.widget.x5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.camera.sample.SamplePhotoActivity;
import com.brisatix.rennevel.ui.store.StorePart;
import com.brisatix.rennevel.ui.store.StoreTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A signed-in user's page asks for the bank-card photo (sOpenBankAccountOCR): the sample page shows the card's sample,
 * its tile picks a photo, which is uploaded and recognized; the card number and the photo's address reach the page,
 * and that address serves the photo.
 */
@RunWith(RobolectricTestRunner.class)
public class X5SamplePhotoTest extends StoreTestBase {

    @Test
    public void bankCardPhoto_isRecognized_andReachesThePage() throws Exception {
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/bankcard");

        X5Pages.prompt(page, "BrisatixJSBridge://bridge:91/sOpenBankAccountOCR?{}");
        Intent next;
        // Skips any other started activity until one targets SamplePhotoActivity; the loop ends
        // with null when none are left.
        do {
            next = StorePart.nextStarted(page);
        } while (next != null && !SamplePhotoActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull("sample photo page not opened", next);
        SamplePhotoActivity sample = Robolectric.buildActivity(SamplePhotoActivity.class, next).setup().get();
        // The sample page's title, tile title and hint must match the bank-card texts exactly.
        assertEquals("银行卡照片", ((TextView) sample.findViewById(R.id.sample_photo_title)).getText().toString());
        assertEquals("拍照上传", ((TextView) sample.findViewById(R.id.sample_photo_item_title)).getText().toString());
        assertEquals("请拍照上传银行卡照片", ((TextView) sample.findViewById(R.id.sample_photo_hint)).getText().toString());

        sample.findViewById(R.id.sample_photo_item).performClick();
        // The picker is started from the sample page, not the container, so it is read from the
        // sample's shadow.
        ShadowActivity.IntentForResult picker = shadowOf(sample).getNextStartedActivityForResult();
        assertNotNull("no photo picker", picker);
        assertEquals(10003, picker.requestCode);

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bank-card.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 86x54 JPEG at quality 90 gives a real, non-empty file to upload and compare
            // later.
            Bitmap.createBitmap(86, 54, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the system's picker answers with the picked file
        shadowOf(sample).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Waits up to 750 tries of 20 ms, about 15 seconds, because the upload and recognition
        // must finish before the page is answered.
        String script = X5Pages.awaitScript(page, "cardNo");
        assertTrue(script, script.startsWith("javascript:BrisatixJSBridge.handleMessageFromNative(91, "));
        // The card number must be 62 followed by 14 more digits, 16 digits in all.
        assertTrue(script, script.matches(".*\"cardNo\":\"62\\d{14}\".*"));
        // Matches baseUrl plus "/uploads/" up to the next quote. quote keeps characters in the
        // base url from acting as regex syntax.
        Matcher address = Pattern.compile(Pattern.quote(StubServerSupport.server().baseUrl()) + "/uploads/[^\"]+").matcher(script);
        assertTrue(script, address.find());
        // the answered address serves the uploaded photo
        try (InputStream in = new URL(address.group()).openStream()) {
            // The served bytes must equal the written file byte for byte, so the uploaded file is
            // exactly the picked one.
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
        // The sample page must have finished once it has answered.
        assertTrue(sample.isFinishing());
    }
}
