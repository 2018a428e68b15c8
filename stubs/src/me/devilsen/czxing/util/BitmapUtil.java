// Stand-in for CZXing (io.github.devilsen:czxing, not served; its decoder is native C++ ZXing). There is no
// decoder here: BarcodeReader finds no code unless one is set (setNextResult), and ScanView delivers the codes
// a test hands it (deliverResult).
package me.devilsen.czxing.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {

    private static final int MAX_SIDE = 1080;

    /** The image at path, scaled down by powers of two until its longer side is at most 1080 px. */
    public static Bitmap getDecodeAbleBitmap(String picturePath) {
        if (picturePath == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picturePath, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(picturePath, options);
    }
}
