/*
 * Drives a photo end to end under Robolectric. CameraLauncher starts BaseCameraActivity for a
 * result, and the test builds that activity from the captured intent and clicks its shutter. It
 * then decodes only the saved file's bounds to check the filtered size, and expects a HashMap of
 * filter extras.
 */
package app.camera2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.brisatix.camerax.BaseCameraActivity;
import com.brisatix.valnoro.ui.SuppliedPictureCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.HashMap;

import app.camera.filter.ResizeFilter;

/**
 * Take a photo through CameraLauncher: the camera page shoots, the launcher's filters shape the
 * picture (here: at most 300 px high), and the saved file's path comes back under the launcher's
 * request code with the filters' extras.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SuppliedPictureCamera.class)
public class CameraLauncherTest {

    @Test
    public void shutter_savesTheFilteredPhoto_andReturnsItsPath() {
        // The shadow camera hands the shutter a 640 by 480 picture.
        SuppliedPictureCamera.supply(640, 480);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Here mode 1 with max side 300 caps the height: 640 by 480 scaled by 300/480 gives 400 by
        // 300, the size asserted below.
        new CameraLauncher.Builder().addFilter(new ResizeFilter().setMode(1).setMaxSide(300)).build().start(page);
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(BaseCameraActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(CameraLauncher.REQUEST_CODE, asked.requestCode);

        BaseCameraActivity camera = Robolectric.buildActivity(BaseCameraActivity.class, asked.intent).setup().get();
        camera.shutter.performClick();
        // Idling the main looper runs any work the shutter posted before the result code and
        // intent are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        File photo = new File(result.getStringExtra(CameraLauncher.EXTRA_PHOTO_PATH));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without decoding the pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getAbsolutePath(), size);
        assertEquals(400, size.outWidth);
        assertEquals(300, size.outHeight);
        assertTrue(result.getSerializableExtra(CameraLauncher.EXTRA_PHOTO) instanceof HashMap);
    }
}
