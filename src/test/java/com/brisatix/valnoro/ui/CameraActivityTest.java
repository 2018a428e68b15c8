package com.brisatix.valnoro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import com.brisatix.valnoro.R;
import com.brisatix.valnoro.model.PhotoResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import app.photo.process.PhotoPipeline;
import valnoro.sdk.CameraSdk;

/**
 * Take a photo: a page asks through CameraSdk's builder, CameraActivity previews the (shadowed)
 * back camera, the shutter hands the supplied picture to the preview, and "完成" saves it and
 * hands its path and size back to the page that asked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SuppliedPictureCamera.class)
public class CameraActivityTest {

    @Test
    public void takePhoto_savesIt_andHandsItBack() {
        SuppliedPictureCamera.supply(64, 48);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhotoPipeline.getInstance().clear();

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CameraSdk.getInstance().newBuilder(page).setFileName("shop_front").startForResult(10017);
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), asked.intent.getComponent().getClassName());

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, asked.intent).setup().get();
        camera.findViewById(R.id.take_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.rl_play_video).getVisibility());

        camera.findViewById(R.id.btn_complete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        PhotoResult photo = (PhotoResult) shadowOf(camera).getResultIntent().getSerializableExtra("photo_result");
        assertNotNull(photo);
        assertTrue(photo.getUrl().endsWith("shop_front.jpg"));
        assertTrue(new File(photo.getUrl()).length() > 0);
        assertEquals(64, photo.getWidth());
        assertEquals(48, photo.getHeight());

        shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
    }
}
