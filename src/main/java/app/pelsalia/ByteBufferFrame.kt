/*
 * Wraps raw frame bytes with their size and rotation metadata and converts them to a Bitmap only
 * on first request. getBitmap is synchronized, so concurrent callers wait and then reuse the
 * cached result.
 */
package app.pelsalia

import android.graphics.Bitmap
import app.pelsalia.model.FrameMetadata
import java.nio.ByteBuffer

/** A [Frame] which uses a byte buffer in the frame.  */
class ByteBufferFrame(
    val frameData: ByteBuffer,
    private val metadata: FrameMetadata
) : Frame {

    private var cachedBitmap: Bitmap? = null

    @Synchronized
    override fun getBitmap(): Bitmap {
        return cachedBitmap ?: BitmapConverter.convertToBitmap(
            frameData,
            metadata.width,
            metadata.height,
            metadata.rotation
        ).also { cachedBitmap = it }!!
    }
}
