/*
 * Writes a small file to the cache directory, builds the share intent for it, and checks that
 * EXTRA_STREAM is a content URI under the package's fileprovider authority. The SMS intent built
 * from the same path must carry an equal URI.
 */
package app.device.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.files.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * An image file shared with another app goes out as a content URI of the app's file provider.
 */
@RunWith(RobolectricTestRunner.class)
public class IntentUtilsTest {

    @Test
    public void shareImageFile_sendsAContentUri() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File image = new File(app.getCacheDir(), "share.jpg");
        FileUtils.writeStringToFile("jpeg", image);

        Uri stream = IntentUtils.getShareImageIntentForFile("收款码", image).getParcelableExtra(Intent.EXTRA_STREAM);

        assertEquals("content", stream.getScheme());
        assertEquals(app.getPackageName() + ".fileprovider", stream.getAuthority());
        // Equal URIs show both intents map the same file path to the same content URI.
        Uri smsStream = IntentUtils.getSmsWithImageIntent("13800000001", "收款码", image.getPath()).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(stream, smsStream);
    }
}
