/*
 * Walks the ID-card capture flow that sChooseImage starts. The test grants the camera and storage
 * permissions, registers one camera, sends the prompt, and waits for a start-for-result with
 * request code 10008. It builds IdCardCaptorActivity from that intent and fires the preview
 * surface callbacks so the fragment starts its camera. Preview frames are then fed by hand: an
 * all-zero frame must leave the capture open, and a frame with a bright block must finish it. The
 * capture's result is passed back to the container, whose last script must answer callback 71 with
 * the saved photo's path.
 */
package com.brisatix.rennevel.widget.x5;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.widget.idcard_captor.IdCardCaptorActivity;
import com.brisatix.rennevel.widget.idcard_captor.IdCardCaptorFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;

/**
 * A page's sChooseImage in ID-card mode opens the card capture; a blank preview captures nothing,
 * a card in front of the camera is captured and its photo's path reaches the page.
 */
@RunWith(RobolectricTestRunner.class)
public class X5IdCardTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Test
    public void capturedCard_reachesThePage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers camera 0 so the fragment has a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/idcard");

        X5Pages.prompt(page, "BrisatixJSBridge://bridge:71/sChooseImage?{\"mode\":1,\"type\":1,\"direction\":0}");
        ShadowActivity.IntentForResult asked = X5Pages.startedForResult(page, 10008);
        assertNotNull("no card capture started", asked);
        IdCardCaptorActivity capture = Robolectric.buildActivity(IdCardCaptorActivity.class, asked.intent).setup().get();
        IdCardCaptorFragment fragment = (IdCardCaptorFragment) capture.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // the preview starts once its surface exists
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(fragment.preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera.Size size = fragment.camera.getParameters().getPreviewSize();
        // The buffer is width*height*3/2 bytes, the YUV 4:2:0 size: a full luminance plane
        // followed by half as many chroma bytes. For a 640x480 preview that is 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        shadowOf(fragment.camera).invokePreviewCallback(frame);
        // Every byte is still zero, so the preview is uniformly dark and the activity must stay
        // open.
        assertTrue("a blank preview captured a card", !capture.isFinishing());
        // Writes 200 only into the luminance plane, over the middle half of the rows and the
        // middle two-thirds of the columns. For 640x480 that is rows 120 to 359 and columns 106 to
        // 532, a bright card-shaped block.
        for (int y = size.height / 4; y < size.height * 3 / 4; y++) {
            for (int x = size.width / 6; x < size.width * 5 / 6; x++) {
                frame[y * size.width + x] = (byte) 200;
            }
        }
        shadowOf(fragment.camera).invokePreviewCallback(frame);
        assertTrue(capture.isFinishing());

        // Results are not passed between separately built activities, so the capture's own result
        // code and intent are handed to the page here.
        shadowOf(page).receiveResult(asked.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        String script = X5Pages.lastScript(page);
        assertTrue(script, script.startsWith("javascript:BrisatixJSBridge.handleMessageFromNative(71, "));
        String path = shadowOf(capture).getResultIntent().getStringExtra("result");
        assertTrue(script, script.contains(path));
        // The file at that path must exist and be non-empty.
        assertTrue(new File(path).length() > 0);
    }
}
