package com.brisatix.rennevel.widget.x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.brisatix.rennevel.StubServerSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import app.bridge.handlers.ImageBridge;

/**
 * A page's sOpenURL to "wosaifunc://app/chooseImage" in album mode: the album is opened from the
 * web page's activity, and the picked photo's path reaches the page through the global result
 * listener (ImageBridge) and the route's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class X5RouteImageTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Test
    public void albumPhoto_reachesThePage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permissions are granted before the page opens so the album can be started without a
        // permission request.
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/album");

        X5Pages.prompt(page, "BrisatixJSBridge://bridge:31/sOpenURL?{\"url\":\"wosaifunc://app/chooseImage\",\"params\":{\"mode\":2}}");
        // The album must be started for a result from the container activity itself, so it is
        // awaited on the page's shadow.
        ShadowActivity.IntentForResult asked = X5Pages.startedForResult(page, ImageBridge.REQUEST_PICK_IMAGE);
        assertNotNull("no album opened", asked);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album-photo.jpg");
        // The bytes are arbitrary: only the file's path is checked on the page, never the image.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // the system's picker answers with the picked file
        shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Idling runs the posted work that turns the result into the page's answer.
        shadowOf(Looper.getMainLooper()).idle();

        String script = X5Pages.lastScript(page);
        // The answer must target callback 31, the id in the prompt.
        assertTrue(script, script.startsWith("javascript:BrisatixJSBridge.handleMessageFromNative(31, "));
        assertTrue(script, script.contains(photo.getAbsolutePath()));
    }

    @Test
    public void idCardType_opensTheCardCapture() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/idcard");

        // Uses the same route with mode 1 and type 1, plus a direction and an upload url. Only the
        // intent that starts the capture is checked.
        X5Pages.prompt(page, "BrisatixJSBridge://bridge:32/sOpenURL?{\"url\":\"wosaifunc://app/chooseImage\","
                + "\"params\":{\"mode\":1,\"type\":1,\"direction\":1,\"uploadUrl\":\"https://h5.example/upload\"}}");
        ShadowActivity.IntentForResult asked = X5Pages.startedForResult(page, ImageBridge.REQUEST_CAPTURE_ID);
        assertNotNull("no card capture opened", asked);
        // The card_type extra must be 273, and the upload url must arrive unchanged as
        // file_upload_url.
        assertEquals(273, asked.intent.getIntExtra("card_type", 0));
        assertEquals("https://h5.example/upload", asked.intent.getStringExtra("file_upload_url"));
    }
}
