/*
 * Writes an 80×60 JPEG, asks CropManager to start the editor from a plain activity, builds
 * EditImageActivity from the captured intent, taps rotate right and confirm, and hands the
 * editor's result back through CropManager.handleResult. The output is expected at 30×40: the
 * rotated 60×80 image scaled to fit the 40×40 box. NATIVE graphics mode lets real bitmaps be
 * encoded, drawn and decoded.
 */
package com.brisatix.photocrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.brisatix.photocrop.model.EditOption;
import com.brisatix.rennevel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.common.crop.CropCallback;
import app.common.crop.CropManager;

/**
 * Crop and edit: CropManager opens the editor on a photo with the page's edit option; turned a
 * quarter right and confirmed, the edited copy fits the option's output size and comes back to
 * the page as the crop result.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageActivityTest {

    @Test
    public void rotateAndConfirm_returnsTheEditedCopyWithinTheOutputSize() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The output is capped at 40 by 40.
        EditOption option = new EditOption.Builder().setEditItems(true, false, false).setOutputX(40).setOutputY(40).create();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CropManager.getInstance().startCrop(page, photo.getAbsolutePath(), option);
        // Robolectric records the request instead of starting the editor, so the editor is built
        // by hand from this intent and its request code is kept for handleResult.
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();

        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, asked.intent).setup().get();
        for (int i = 0; i < 300 && !editor.isFinishing(); i++) {
            // Clicking only at round 20 leaves about twenty looper steps for the editor to load
            // the photo first; the loop ends as soon as the editor finishes, or after 300 rounds.
            if (i == 20) {
                editor.findViewById(R.id.iv_rotate_right).performClick();
                editor.findViewById(R.id.tv_confirm).performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        List<Uri> edited = new ArrayList<>();
        // handleResult is true only when it recognises the request code, and the callback then
        // receives the edited file's URI.
        assertTrue(CropManager.getInstance().handleResult(asked.requestCode, shadowOf(editor).getResultCode(),
                shadowOf(editor).getResultIntent(), new CropCallback() {
                    @Override
                    public void onCropSuccess(Uri outputUri) {
                        edited.add(outputUri);
                    }
                }));
        assertEquals(1, edited.size());
        Bitmap result = BitmapFactory.decodeFile(edited.get(0).getPath());
        // 80×60 turned a quarter becomes 60×80; scaling by 40/80 = 0.5 gives 30×40.
        assertEquals(30, result.getWidth());
        assertEquals(40, result.getHeight());
    }
}
