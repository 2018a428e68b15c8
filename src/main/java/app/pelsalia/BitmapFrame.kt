package app.pelsalia

import android.graphics.Bitmap

/** A [Frame] which uses a [Bitmap] in the frame.  */
class BitmapFrame(private val bitmap: Bitmap) : Frame {

    /**
     * Returns the bitmap given at construction, without any conversion or copy.
     */
    override fun getBitmap(): Bitmap = bitmap
}
