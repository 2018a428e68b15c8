package app.lib.component.picker;

import android.app.Activity;

import com.brisatix.album.MimeType;

/**
 * Shortcuts that open the album picker (app.album.ImagePicker) for images only. The picked paths
 * come back in onActivityResult and are read with app.album.ImagePicker.getResultPaths.
 */
public final class ImagePicker {
    /** Request code of openChooser. */
    public static final int REQUEST_CODE_CHOOSE = 10007;

    private ImagePicker() {
    }

    /**
     * @param capture       whether the album also offers taking a photo
     * @param maxSelectable how many images may be picked; more than one allows multiple selection
     */
    public static void openGallery(Activity activity, boolean capture, int maxSelectable, int requestCode) {
        app.album.ImagePicker.from(activity)
                .choose(MimeType.ofImage())
                .capture(capture)
                .multiSelectable(maxSelectable > 1)
                .maxSelectable(maxSelectable, 0)
                .forResult(requestCode);
    }

    /** One image, from the album or the camera, under {@link #REQUEST_CODE_CHOOSE}. */
    public static void openChooser(Activity activity) {
        openGallery(activity, true, 1, REQUEST_CODE_CHOOSE);
    }
}
