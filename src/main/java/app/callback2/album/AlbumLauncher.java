package app.callback2.album;

import android.app.Activity;

import com.brisatix.album.MimeType;

import app.album.ImagePicker;

/**
 * Opens the image picker for up to {@code maxCount} photos; the result comes back to the activity
 * under {@code requestCode} and is read with {@link ImagePicker#getResultPaths}.
 */
public class AlbumLauncher {

    public static void openAlbum(Activity activity, boolean capture, int maxCount, int requestCode) {
        ImagePicker.from(activity)
                .choose(MimeType.ofImage())
                .capture(capture)
                .countable(maxCount > 1)
                .maxSelectable(maxCount, 0)
                .forResult(requestCode);
    }
}
