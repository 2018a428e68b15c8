package app.pelsalia

import android.graphics.Bitmap

/**
 * Interface for a frame whose bitmap representation may be constructed lazily.
 */
interface Frame {

    /** Gets the [Bitmap] representation of the frame.  */
    fun getBitmap(): Bitmap
}
