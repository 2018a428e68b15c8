package com.brisatix.rennevel.widget.x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.valnoro.ui.CameraActivity;
import com.brisatix.valnoro.ui.SuppliedPictureCamera;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.photo.process.PhotoPipeline;

/**
 * A page's custom camera (sOpenCustomCamera): the camera is started from the web page's activity,
 * its photo comes back to that activity, reaches the page's result handler, is uploaded to
 * stubs/server and the page hears "valnoRo" with the uploaded url.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SuppliedPictureCamera.class)
public class X5CameraResultTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Test
    public void cameraPhoto_reachesThePage_throughTheActivity() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SuppliedPictureCamera.supply(64, 48);
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/camera");

        X5Pages.prompt(page, "BrisatixJSBridge://bridge:41/sOpenCustomCamera?{\"videoEnable\":false,\"filename\":\"shop_door\"}");
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull("no camera started", asked);
        assertEquals(10017, asked.requestCode);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, asked.intent).setup().get();
        camera.findViewById(R.id.take_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        camera.findViewById(R.id.btn_complete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PhotoPipeline.getInstance().clear();

        shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        String script = "";
        for (int i = 0; i < 750 && !script.contains("valnoRo"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            String last = X5Pages.lastScript(page);
            script = last == null ? "" : last;
        }
        assertTrue(script, script.contains("\"code\":\"10000\""));
        assertTrue(script, script.contains("/v3/Image/upload"));
    }
}
