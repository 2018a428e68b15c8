package app.util.base;

import java.io.File;
import java.io.IOException;

/**
 * Folders the face SDK writes to.
 */
public class StorageUtil {

    /** Creates the model folders if they are missing. */
    public static void prepare() throws IOException {
        mkdirs(new File(AppConstants.modelDir));
        mkdirs(new File(AppConstants.modelExtractDir));
    }

    private static void mkdirs(File dir) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
    }
}
