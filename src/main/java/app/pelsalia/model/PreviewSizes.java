package app.pelsalia.model;

import com.google.android.gms.common.images.Size;

/**
 * The camera preview size and the picture size chosen for it in the scan settings.
 */
public class PreviewSizes {

    private final Size preview;
    private final Size picture;

    public PreviewSizes(Size preview, Size picture) {
        this.preview = preview;
        this.picture = picture;
    }

    public Size getPreview() {
        return preview;
    }

    public Size getPicture() {
        return picture;
    }
}
