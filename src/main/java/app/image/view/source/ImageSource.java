package app.image.view.source;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Where a scalable image view gets its image: a URI (file, content or asset), a bitmap or a
 * drawable resource.
 */
public final class ImageSource {

    private final Uri uri;
    private final Bitmap bitmap;
    private final int resource;

    private ImageSource(Uri uri, Bitmap bitmap, int resource) {
        this.uri = uri;
        this.bitmap = bitmap;
        this.resource = resource;
    }

    public static ImageSource uri(Uri uri) {
        return new ImageSource(uri, null, 0);
    }

    /** A file path or URI text; a plain path is taken as a file. */
    public static ImageSource uri(String uri) {
        Uri parsed = Uri.parse(uri);
        return uri(parsed.getScheme() == null ? Uri.parse("file://" + uri) : parsed);
    }

    public static ImageSource asset(String assetName) {
        return uri(Uri.parse("file:///android_asset/" + assetName));
    }

    public static ImageSource bitmap(Bitmap bitmap) {
        return new ImageSource(null, bitmap, 0);
    }

    public static ImageSource resource(int resId) {
        return new ImageSource(null, null, resId);
    }

    public Uri getUri() {
        return uri;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getResource() {
        return resource;
    }
}
