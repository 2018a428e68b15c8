/*
 * Checks that an sOpenURL bridge call naming the full-screen photo route with a file path opens
 * FullScreenPhotoActivity, and that the activity displays the file. StoreTestBase supplies the
 * signed-in user. The test writes a small JPEG to the cache directory, sends the prompt, and
 * drains started intents until the photo activity appears. It then builds that activity from the
 * intent and polls its image view until a bitmap drawable is set.
 */
package com.brisatix.rennevel.widget.x5;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.camera.fullscreen.FullScreenPhotoActivity;
import com.brisatix.rennevel.ui.store.StorePart;
import com.brisatix.rennevel.ui.store.StoreTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** A signed-in user's page opens the full-screen photo page through sOpenURL with a photo's path: the page shows it. */
@RunWith(RobolectricTestRunner.class)
public class X5FullScreenPhotoTest extends StoreTestBase {

    @Test
    public void pageOpensTheFullScreenPhoto_showingThePhoto() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 80x60 bitmap compressed at quality 90 gives a real, decodable JPEG for the
            // activity to load.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/photos");

        X5Pages.prompt(page, "BrisatixJSBridge://bridge:81/sOpenURL?{\"url\":\"/page/photo/fullscreen\",\"params\":{\"path\":\""
                + photo.getAbsolutePath() + "\"}}");
        Intent next;
        // Other activities may start first, so intents are skipped until one targets
        // FullScreenPhotoActivity. The loop ends with null once StorePart.nextStarted has nothing
        // left.
        do {
            next = StorePart.nextStarted(page);
        } while (next != null && !FullScreenPhotoActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull("full-screen photo page not opened", next);
        FullScreenPhotoActivity shown = Robolectric.buildActivity(FullScreenPhotoActivity.class, next).setup().get();
        ImageView view = shown.findViewById(R.id.full_screen_photo);
        // Polls with StorePart.await because the drawable may be set after setup returns.
        assertTrue("photo not shown", StorePart.await(() -> view.getDrawable() != null));
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
    }
}
