/*
 * Passes compression results on to an Rx emitter. Each successful file is read whole,
 * Base64-encoded without line breaks and emitted as a JPEG data URI, and a non-null error ends the
 * stream.
 */
package app.imaging

import android.util.Base64
import app.imaging.compress.CompressListener
import io.reactivex.ObservableEmitter
import java.io.File

class ImageResultCallback(private val observer: ObservableEmitter<String>) : CompressListener {
    override fun onSuccess(file: File) {
        val base64ImageStr = "data:image/jpg;base64," + Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
        observer.onNext(base64ImageStr)
    }

    override fun onError(e: Throwable?) {
        // A null error is dropped, and the stream stays open.
        if (e == null) return
        observer.onError(e);
    }

}
