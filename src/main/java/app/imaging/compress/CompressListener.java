package app.imaging.compress;

import java.io.File;

/**
 * Told of each compressed image, or of the error that stopped its compression.
 */
public interface CompressListener {

    void onSuccess(File file);

    void onError(Throwable e);
}
