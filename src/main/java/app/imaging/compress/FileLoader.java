package app.imaging.compress;

import java.io.File;

/**
 * One image file queued on a {@link Compressor.Builder}.
 */
public class FileLoader {

    public final Compressor.Builder builder;
    public final File file;

    public FileLoader(Compressor.Builder builder, File file) {
        this.builder = builder;
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
