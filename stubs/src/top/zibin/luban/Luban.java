// Stand-in for Luban (top.zibin:Luban, image compression library), which is not served:
// Luban.with(context).load(file|path).setCompressListener(l).launch() / .get(), compressing each
// image to a JPEG in the app's cache directory with a sample size chosen from its longer side.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    /** Files at most this size (in KB) are returned unchanged, as Luban's default ignoreBy. */
    private static final int IGNORE_KB = 100;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<File> files = new ArrayList<>();
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            files.add(file);
            return this;
        }

        public Builder load(String path) {
            files.add(new File(path));
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Compresses on a worker thread and reports each result on the main thread. */
        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            for (final File file : files) {
                if (listener != null) {
                    main.post(listener::onStart);
                }
                // Each file gets its own thread here, so files compress at the same time and
                // onSuccess calls may arrive in any order, unlike Luban, which runs them one after
                // another on a serial executor.
                new Thread(() -> {
                    try {
                        final File result = compress(context, file);
                        if (listener != null) {
                            main.post(() -> listener.onSuccess(result));
                        }
                    } catch (final IOException | RuntimeException e) {
                        if (listener != null) {
                            main.post(() -> listener.onError(e));
                        }
                    }
                }, "luban").start();
            }
        }

        /** Compresses synchronously. */
        public List<File> get() throws IOException {
            List<File> results = new ArrayList<>();
            for (File file : files) {
                results.add(compress(context, file));
            }
            return results;
        }
    }

    static File compress(Context context, File source) throws IOException {
        if (!source.exists()) {
            throw new IOException("file not found: " + source);
        }
        if (source.length() <= IGNORE_KB * 1024L) {
            return source;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        if (longSide <= 0) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The sample size here only halves until the longer side is at most 1280, and no EXIF
        // rotation is applied, unlike Luban, which picks the size by aspect ratio and turns JPEGs
        // by their EXIF orientation.
        options.inSampleSize = computeSampleSize(longSide);
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            return source;
        }
        File dir = new File(context.getCacheDir(), "luban_disk_cache");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = new File(dir, System.currentTimeMillis() + "_" + source.getName().replaceAll("\\.\\w+$", "") + ".jpg");
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        } finally {
            bitmap.recycle();
        }
        return target;
    }

    /** Halves the image until its longer side is at most 1280 pixels. */
    static int computeSampleSize(int longSide) {
        int sample = 1;
        while (longSide / sample > 1280) {
            sample *= 2;
        }
        return sample;
    }
}
