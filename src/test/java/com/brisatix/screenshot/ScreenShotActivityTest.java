/*
 * Fakes the media store with a one-row content provider, registers the screenshot manager on a
 * plain activity and fires a change notification on the external images URI, as the system would
 * after a screenshot. The manager's prompt dialog is clicked to start ScreenShotActivity, and a
 * click adapter installed on ShareManager records what the share button passes on.
 */
package com.brisatix.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.brisatix.rennevel.R;
import com.brisatix.share.ShareManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Take and share a screenshot: a page watching for screenshots sees a new one in the media store,
 * its prompt opens ScreenShotActivity on that file, and "share" hands the file to the share action.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenShotActivityTest {

    /** The media store: one row, the screenshot the system has just written. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so the test can set it before Robolectric creates the provider; every query
         * returns this path.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // The row has two values, path then time in seconds, so the caller's projection must
            // have two columns or MatrixCursor rejects the row; the current time makes the shot
            // look just taken.
            cursor.addRow(new Object[]{path, System.currentTimeMillis() / 1000});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void screenshotTaken_opensItsPage_andSharesTheFile() throws Exception {
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Screenshot_20261216.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A real 40 x 80 PNG, so the screenshot page has a readable file.
            Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaStoreProvider.path = shot.getAbsolutePath();
        // Registered under MediaStore.AUTHORITY so the manager's media queries reach this
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        List<String> shared = new ArrayList<>();
        ShareManager.getInstance().setClickAdapter((context, type, tag) -> shared.add(tag));

        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ScreenShotManager.getInstance().register(page);
        RuntimeEnvironment.getApplication().getContentResolver()
                .notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // Runs the change observer's callback and whatever it posts, so the prompt dialog exists
        // before it is looked for.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull("no screenshot prompt", ShadowDialog.getLatestDialog());
        ViewGroup prompt = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // Clicks the first child of the dialog's content view, which starts the screenshot page.
        prompt.getChildAt(0).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        ScreenShotActivity shotPage = Robolectric.buildActivity(ScreenShotActivity.class, opened).setup().get();
        assertEquals(shot.getAbsolutePath(), shotPage.getImagePath());

        shotPage.findViewById(R.id.ic_share).performClick();
        assertEquals(List.of(shot.getAbsolutePath()), shared);
    }
}
