/*
 * Runs the viewer flow: PhotoEditBuilder starts PhotoViewerActivity for request 10020, the test
 * builds the viewer from that intent and waits for the photo to load, taps crop, builds the editor
 * from the viewer's request and confirms it. It then delivers the editor's result back to the
 * viewer, taps complete and checks that the returned path names a non-empty file. Each activity
 * Robolectric records as started is captured from its shadow and built by hand.
 */
package com.brisatix.photoviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.brisatix.photocrop.EditImageActivity;
import com.brisatix.rennevel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import app.photocrop.PhotoEditBuilder;

/**
 * View a photo full screen: PhotoEditBuilder opens the viewer on a local photo, which shows in the
 * zoomable view; "裁剪" opens the editor, its result comes back, and "完成" saves the edited copy
 * and returns its path to the page that asked.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerActivityTest {

    @Test
    public void viewPhoto_cropIt_andReturnTheSavedCopy() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.jpg");
        // An 80-pixel width lets the loaded drawable's intrinsic width be checked against the
        // source.
        Bitmap source = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            source.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new PhotoEditBuilder(page).setPath(photo.getAbsolutePath()).startForResult(10020);
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class, asked.intent).setup().get();

        // The photo loads asynchronously, so the looper is idled up to 300 times until a drawable
        // appears.
        for (int i = 0; i < 300 && viewer.photoView.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(viewer.photoView.getDrawable() instanceof BitmapDrawable);
        assertEquals(80, viewer.photoView.getDrawable().getIntrinsicWidth());
        // Complete stays disabled before any edit has come back.
        assertTrue(!viewer.completeButton.isEnabled());

        viewer.findViewById(R.id.tv_crop).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(EditImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, crop.intent).setup().get();
        for (int i = 0; i < 300 && !editor.isFinishing(); i++) {
            // The confirm click waits until round 20 so the editor has loaded the image.
            if (i == 20) {
                editor.findViewById(R.id.tv_confirm).performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Replays the result with the crop request's own intent so the viewer matches it to its
        // pending request; this is what enables complete.
        shadowOf(viewer).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

        assertTrue(viewer.completeButton.isEnabled());
        viewer.completeButton.performClick();
        Intent result = shadowOf(viewer).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        // The path under PHOTO_RESULT must name a file with bytes in it.
        assertTrue(new File(result.getStringExtra(PhotoViewerActivity.PHOTO_RESULT)).length() > 0);
    }
}
