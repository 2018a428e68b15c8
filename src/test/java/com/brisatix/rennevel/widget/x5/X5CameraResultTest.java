/*
 * Runs the custom camera and video recording bridge calls through a real CameraActivity, built
 * from the intent the page started for result with request code 10017. The SuppliedPictureCamera
 * shadow from the class Config is set up with supply(64, 48) before each page opens. The camera's
 * result intent is handed back to the page with receiveResult. For a photo, the answer script must
 * carry an upload url on the stub server that serves a decodable JPEG. For a video,
 * recordFor2500ms holds the record button for 2.5 s of looper time and checks that the clip file
 * records that length.
 */
package com.brisatix.rennevel.widget.x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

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
import org.robolectric.shadows.ShadowMediaPlayer;

import app.photo.process.PhotoPipeline;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A page's custom camera (sOpenCustomCamera): the camera is started from the web page's activity,
 * its photo comes back to that activity, reaches the page's result handler, is uploaded to
 * stubs/server and the page hears "valnoRo" with the uploaded url, which serves the photo. A recorded video
 * (sRecordVideo) comes back the same way: its clip is uploaded and the page hears its video id and local path.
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
        // Camera and storage permissions are granted before the page opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SuppliedPictureCamera.supply(64, 48);
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/camera");

        X5Pages.prompt(page, "BrisatixJSBridge://bridge:41/sOpenCustomCamera?{\"videoEnable\":false,\"filename\":\"shop_door\"}");
        // Takes the page's next captured start for result, which must be the camera with request
        // code 10017.
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull("no camera started", asked);
        assertEquals(10017, asked.requestCode);
        // setup drives the camera to resumed so its buttons can be clicked.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, asked.intent).setup().get();
        camera.findViewById(R.id.take_photo).performClick();
        // Idling after each click runs what the click posted on the main looper before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
        camera.findViewById(R.id.btn_complete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PhotoPipeline.getInstance().clear();

        // Delivers the camera's result intent to the page activity with RESULT_OK; the requesting
        // intent tells which pending request it answers.
        shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        String script = X5Pages.awaitScript(page, "valnoRo");
        assertTrue(script, script.contains("\"code\":\"10000\""));
        // the page loads the photo from the address it is given
        Matcher url = Pattern.compile("\"(http://[^\"]*/v3/Image/upload/[^\"]*)\"").matcher(script);
        assertTrue(script, url.find());
        // Fetching the url from the test checks that the stub server serves the uploaded bytes:
        // status 200, a JPEG content type and data BitmapFactory can decode (decodeStream returns
        // null when it cannot).
        HttpURLConnection photo = (HttpURLConnection) new URL(url.group(1)).openConnection();
        assertEquals(200, photo.getResponseCode());
        assertEquals("image/jpeg", photo.getContentType());
        assertNotNull(BitmapFactory.decodeStream(photo.getInputStream()));
    }

    @Test
    public void recordedVideo_reachesThePage() throws Exception {
        // the page itself asks for phone state and storage (request 5) and toasts "存储空间" when either is refused
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SuppliedPictureCamera.supply(64, 48);
        // the device's decoder: the clip plays for the time recorded
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2500, 0));
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/camera");

        X5Pages.prompt(page, "BrisatixJSBridge://bridge:42/sRecordVideo?{\"maxDuration\":10000}");
        // The same request code 10017 is used as for the photo camera.
        ShadowActivity.IntentForResult asked = X5Pages.startedForResult(page, 10017);
        CameraActivity camera = recordFor2500ms(asked);
        // The clip path is read before receiveResult so the expected file uri can be built from
        // it.
        String clip = shadowOf(camera).getResultIntent().getStringExtra("video_result");
        shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        String script = X5Pages.awaitScript(page, "videoId");
        assertTrue(script, script.startsWith("javascript:BrisatixJSBridge.handleMessageFromNative(42, "));
        // The answer must include the clip's local path as the file uri from Uri.fromFile.
        assertTrue(script, script.contains(Uri.fromFile(new File(clip)).toString()));
    }

    @Test
    public void recordedVideo_withoutMaxDuration_recordsAsLongAsHeld() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SuppliedPictureCamera.supply(64, 48);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2500, 0));
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/camera");

        // No maxDuration is passed here. recordFor2500ms still requires the clip to last the full
        // 2.5 s held, and the page's answer is not checked.
        X5Pages.prompt(page, "BrisatixJSBridge://bridge:43/sRecordVideo?{}");
        recordFor2500ms(X5Pages.startedForResult(page, 10017));
    }

    /** Holds the record button of the camera the page started for 2.5 s, takes the clip and checks it lasts that long. */
    private static CameraActivity recordFor2500ms(ShadowActivity.IntentForResult asked) throws Exception {
        assertNotNull("no camera started", asked);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, asked.intent).setup().get();
        View record = camera.findViewById(R.id.take_video);
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState; the down is at
        // 0 and the up at 2500, matching the looper time advanced in between.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // idleFor moves the main looper's clock 2.5 s forward and runs anything scheduled in that
        // span, so the recording sees 2500 ms pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 2500, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        camera.findViewById(R.id.btn_complete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String clip = shadowOf(camera).getResultIntent().getStringExtra("video_result");
        // The clip is read as UTF-8 text; it must end with " 2500ms" and a newline, which is how
        // the recorded length is checked.
        String take = new String(Files.readAllBytes(Paths.get(clip)), StandardCharsets.UTF_8);
        assertTrue(take, take.endsWith(" 2500ms\n"));
        return camera;
    }
}
