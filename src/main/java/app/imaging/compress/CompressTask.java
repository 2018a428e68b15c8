/*
 * run takes the file from the FileLoader and compresses it. compress reads only the image bounds
 * to pick a power-of-two sample size, decodes, then re-encodes at falling quality. It writes the
 * bytes to a new file under cache/compress. The listener is read from the Compressor when run
 * starts and called on the running thread; when it is null, the result or error is dropped.
 */
package app.imaging.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Compresses one image to a JPEG in the cache directory: scaled down by powers of two to at most
 * 1920 pixels on its longer side, then re-encoded at falling quality until it fits the
 * compressor's size limit. The result or error goes to the compressor's listener.
 */
public class CompressTask implements Runnable {

    private static final int MAX_SIDE = 1920;
    private static final int MIN_QUALITY = 10;

    private final Compressor compressor;
    private final Context context;
    private final FileLoader source;

    public CompressTask(Compressor compressor, Context context, FileLoader source) {
        this.compressor = compressor;
        this.context = context;
        this.source = source;
    }

    @Override
    public void run() {
        CompressListener listener = compressor.listener;
        try {
            File result = compress(source.getFile());
            if (listener != null) {
                listener.onSuccess(result);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    private File compress(File input) throws IOException {
        if (input == null || !input.exists()) {
            throw new IOException("image file not found: " + input);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(input.getAbsolutePath(), bounds);
        int sample = 1;
        // The division is integer division. For 4000x3000: 4000 > 1920, 2000 > 1920, 1000 fits, so
        // sample is 4 and the decode is about 1000x750. If the bounds cannot be read, they are -1,
        // the loop never runs, and the null decode below throws.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(input.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + input);
        }
        // maxSize is in KB, so the default 100 gives a limit of 102400 bytes.
        long limit = compressor.maxSize * 1024L;
        int quality = 90;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        // Quality steps down from 90 by 10 and stops at 10 even if the image is still over the
        // limit, so the result can exceed maxSize.
        while (bytes.size() > limit && quality > MIN_QUALITY) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        // The encoded bytes are already in the buffer, so the bitmap can be freed before writing.
        bitmap.recycle();
        File dir = new File(context.getCacheDir(), "compress");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The millisecond prefix keeps outputs with the same source name apart. ".jpg" is appended
        // after the original extension, so "photo.png" becomes "<millis>_photo.png.jpg".
        File output = new File(dir, System.currentTimeMillis() + "_" + input.getName() + ".jpg");
        try (OutputStream out = new FileOutputStream(output)) {
            bytes.writeTo(out);
        }
        return output;
    }
}
