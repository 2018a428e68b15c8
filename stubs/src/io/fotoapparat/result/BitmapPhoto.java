// Stand-in for Fotoapparat's io.fotoapparat.result.BitmapPhoto (io.fotoapparat:fotoapparat, not on
// the class path here): a taken photo as a bitmap with its rotation.
package io.fotoapparat.result;

import android.graphics.Bitmap;

public class BitmapPhoto {

    public final Bitmap bitmap;
    /** Clockwise rotation of the picture relative to the screen: it shows upright when turned by -rotationDegrees. */
    public final int rotationDegrees;

    public BitmapPhoto(Bitmap bitmap, int rotationDegrees) {
        this.bitmap = bitmap;
        this.rotationDegrees = rotationDegrees;
    }
}
