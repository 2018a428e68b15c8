/*
 * Runs the liveness flow that sLiveDetect starts, from the container page to the script that
 * answers it. The test grants the camera permission, registers one front-facing camera, sends the
 * prompt with the server's validateFaceV2 address as api, and waits for a start-for-result with
 * request code 10009. It builds LiveDetectionActivity from that intent, waits for the fragment to
 * open its camera, then feeds a synthetic face frame until the activity finishes. Passing that
 * result back to the container must produce a script for callback 51 carrying the expected code
 * and frame count.
 */
package com.brisatix.rennevel.widget.x5;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.os.Looper;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.widget.idcard_captor.LiveDetectionActivity;
import com.brisatix.rennevel.widget.idcard_captor.LiveDetectionFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

/**
 * A page's sLiveDetect opens the liveness page; a face in front of the camera passes its actions,
 * the packed result is checked by the page's api (stubs/server's validateFaceV2) and its answer
 * reaches the page as "livenessDetection".
 */
@RunWith(RobolectricTestRunner.class)
// instrumented, so Robolectric skips the detector's System.loadLibrary of the native face engine
@Config(instrumentedPackages = "liveness.detector")
// real JPEG frames in the result package
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class X5LivenessTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Test
    public void liveDetect_withAFace_answersThePageWithTheServersCheck() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Only a front-facing camera is registered for the liveness fragment to open.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        String base = StubServerSupport.server().baseUrl();
        X5RenneVelWebLoader page = X5Pages.open(base + "/h5/liveness");

        X5Pages.prompt(page, "BrisatixJSBridge://bridge:51/sLiveDetect?{\"api\":\"" + base
                + "/V2/RealNameAuth/validateFaceV2\",\"params\":\"{\\\"scene\\\":\\\"store\\\"}\"}");
        ShadowActivity.IntentForResult asked = X5Pages.startedForResult(page, 10009);
        assertNotNull("no liveness page started", asked);
        LiveDetectionActivity live = Robolectric.buildActivity(LiveDetectionActivity.class, asked.intent).setup().get();
        LiveDetectionFragment fragment = (LiveDetectionFragment) live.getSupportFragmentManager()
                .findFragmentById(com.brisatix.rennevel.R.id.contentFrame);
        // The camera may be opened after setup returns. Waits up to 500 tries of 20 ms, idling the
        // main looper each time.
        for (int i = 0; i < 500 && fragment.camera == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("camera not opened", fragment.camera);

        Camera.Size size = fragment.camera.getParameters().getPreviewSize();
        // Fills the luminance plane with a bright disc on a dark background: 210 within height/4
        // of the centre, 30 elsewhere. For 640x480 the disc has radius 120 around (320, 240), and
        // the chroma bytes stay zero.
        byte[] face = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int dx = x - size.width / 2, dy = y - size.height / 2;
                face[y * size.width + x] = (byte) (dx * dx + dy * dy < size.height * size.height / 16 ? 210 : 30);
            }
        }
        // Feeds the same frame repeatedly, up to 300 rounds of 30 ms, because the actions need
        // many frames to pass. The null check skips rounds in which the fragment has no camera.
        for (int i = 0; i < 300 && !live.isFinishing(); i++) {
            if (fragment.camera != null) {
                shadowOf(fragment.camera).invokePreviewCallback(face);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        assertTrue("liveness page did not finish", live.isFinishing());

        // Hands the liveness activity's result code and intent to the container, since the two
        // built activities are not linked.
        shadowOf(page).receiveResult(asked.intent, shadowOf(live).getResultCode(), shadowOf(live).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        String script = X5Pages.lastScript(page);
        assertTrue(script, script.startsWith("javascript:BrisatixJSBridge.handleMessageFromNative(51, "));
        // The server's code field must be 10000, and the frame count in the answer must be 3.
        assertTrue(script, script.contains("\"code\":\"10000\""));
        assertTrue(script, script.contains("\"frames\":3"));
    }
}
