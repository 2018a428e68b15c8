/*
 * Drives CameraActivity from a blank requesting activity: CameraSdk's builder starts the camera
 * for result, the supplied-picture shadow answers the shutter, and the test clicks the layout's
 * buttons and reads the PhotoResult from the result intent. PhotoPipeline is a singleton the test
 * clears before each test and after each photo, so a plugin added through CameraSdk lasts for one
 * photo only.
 */
package com.brisatix.valnoro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.brisatix.photocrop.EditImageActivity;
import com.brisatix.photocrop.model.EditOption;
import com.brisatix.valnoro.R;
import com.brisatix.valnoro.model.PhotoResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import app.photo.process.CropPhotoProcessor;
import app.photo.process.PhotoPipeline;
import app.photo.process.ScalePhotoProcessor;
import valnoro.sdk.CameraSdk;

/**
 * Take a photo: a page asks through CameraSdk's builder, CameraActivity previews the (shadowed)
 * back camera, the shutter hands the supplied picture to the preview, and "完成" saves it and
 * hands its path and size back to the page that asked. Plugins the page adds shape the photo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SuppliedPictureCamera.class)
public class CameraActivityTest {

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Starts each test with an empty pipeline so nothing left by an earlier test shapes the
        // photo.
        PhotoPipeline.getInstance().clear();
    }

    @Test
    public void takePhoto_savesIt_andHandsItBack() {
        PhotoResult photo = takePhoto(64, 48);
        // The name comes from setFileName("shop_front") in takePhoto, with a .jpg ending.
        assertTrue(photo.getUrl().endsWith("shop_front.jpg"));
        assertTrue(new File(photo.getUrl()).length() > 0);
        assertEquals(64, photo.getWidth());
        assertEquals(48, photo.getHeight());
    }

    @Test
    public void scalePlugin_shrinksToItsHeightLimit_only() {
        CameraSdk.getInstance().addPlugin(new CropPhotoProcessor().setMode(1).setSize(300))
                .addPlugin(new ScalePhotoProcessor().setMaxSize(20));
        // Worked numbers: 640 x 480 cropped in mode 1 to size 300 comes back 400 x 300, the height
        // set to 300 and the 4:3 ratio kept (640 x 300 / 480 = 400).
        PhotoResult big = takePhoto(640, 480);
        assertEquals(400, big.getWidth());
        assertEquals(300, big.getHeight());

        // takePhoto cleared the pipeline after the first photo, so the crop plugin is added again;
        // the scale plugin is left out this time.
        CameraSdk.getInstance().addPlugin(new CropPhotoProcessor().setMode(1).setSize(300));
        // 160 x 120 is already under the size of 300 and comes back unchanged, so the crop does
        // not enlarge.
        PhotoResult small = takePhoto(160, 120);
        assertEquals(160, small.getWidth());
        assertEquals(120, small.getHeight());
    }

    @Test
    public void mustEdit_opensTheEditorAtOnce_andCancellingReturnsToTheCamera() {
        SuppliedPictureCamera.supply(64, 48);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CameraSdk.getInstance().newBuilder(page).setMustEdit(true)
                .setEditOption(new EditOption.Builder().setEditItems(true, false, false).create()).startForResult(10017);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
        // With mustEdit the shutter goes straight to EditImageActivity, started for result from
        // the camera.
        camera.findViewById(R.id.take_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult editor = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(EditImageActivity.class.getName(), editor.intent.getComponent().getClassName());
        // A cancelled edit must leave the camera open, with the preview hidden and the recorder
        // shown again.
        shadowOf(camera).receiveResult(editor.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, camera.findViewById(R.id.rl_play_video).getVisibility());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.rl_recorder).getVisibility());
        assertFalse(camera.isFinishing());
    }

    /**
     * Takes one photo of the given size and returns what the camera handed back, after also
     * delivering that result to the requesting activity.
     */
    private static PhotoResult takePhoto(int width, int height) {
        SuppliedPictureCamera.supply(width, height);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CameraSdk.getInstance().newBuilder(page).setFileName("shop_front").startForResult(10017);
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), asked.intent.getComponent().getClassName());

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, asked.intent).setup().get();
        camera.findViewById(R.id.take_photo).performClick();
        // Lets the picture callback's posted work run so the preview is showing before completion
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.rl_play_video).getVisibility());
        camera.findViewById(R.id.btn_complete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        PhotoResult photo = shadowOf(camera).getResultIntent().getParcelableExtra("photo_result");
        assertNotNull(photo);
        shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        // as the camera page's onDestroy does (Robolectric's SurfaceView has no Surface to release)
        PhotoPipeline.getInstance().clear();
        return photo;
    }
}
