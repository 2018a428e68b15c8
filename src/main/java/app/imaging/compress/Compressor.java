package app.imaging.compress;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Image compression settings: the images to compress, the largest size of a result in KB and the
 * listener told of each result. Built with {@code Compressor.with(context)}; each image is then
 * compressed by a {@link CompressTask}.
 */
public class Compressor {

    public final List<FileLoader> sources;
    public final int maxSize;
    public final CompressListener listener;

    public Compressor(Builder builder) {
        this.sources = builder.sources;
        this.maxSize = builder.maxSize;
        this.listener = builder.listener;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        public final Context context;
        public final List<FileLoader> sources = new ArrayList<>();
        /** Largest size of a compressed image in KB. */
        public int maxSize = 100;
        public CompressListener listener;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
