/*
 * Compresses an image from a Uri off the subscribing thread and emits the result as a Base64 data
 * URI. subscribe builds a Compressor with the file as its source, a size cap chosen by quality,
 * and an ImageResultCallback that wraps the emitter. It then hands each source to AsyncTask's
 * serial executor as a CompressTask, so the tasks run one after another. The result reaches the
 * subscriber through that callback.
 */
package app.imaging

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import app.imaging.compress.CompressTask
import app.imaging.compress.Compressor
import app.imaging.compress.FileLoader
import com.elvotix.yhb.utils.FileUtil
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class Base64ImageObservable(private val uri: Uri?, private val context: Context, private val quality : String?) :
    ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        val imageFile = FileUtil.from(context, uri)
        // "high" gives 1024 and "mid" gives 500. "low", any other string and null all give 150.
        val maxSize = when (quality) {
            "high" -> 1024
            "mid" -> 500
            "low" -> 150
            else -> 150
        }
        val builder = Compressor.with(context)
        builder.sources.add(FileLoader(builder, imageFile))
        builder.maxSize = maxSize
        builder.listener = ImageResultCallback(emitter)
        val compressor = Compressor(builder)
        val builderContext = builder.context
        // Report a missing source, then queue every source for compression on the serial executor
        if (compressor.sources == null || compressor.sources.size == 0 && compressor.listener != null) {
            compressor.listener.onError(NullPointerException("image file cannot be null"))
        }
        // Each source is removed once it is queued, so compressor.sources keeps only entries that
        // have not yet been handed to the executor.
        val iterator = compressor.sources.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            AsyncTask.SERIAL_EXECUTOR.execute(CompressTask(compressor, builderContext, item))
            iterator.remove()
        }
    }

}
