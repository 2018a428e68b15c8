package app.common.crop.util;

import android.content.Context;

import java.io.File;

/** Where edited/cropped images are written. */
public final class CropPaths {

    private CropPaths() {
    }

    /** The app's (external, else internal) cache folder "crop", created if absent. */
    public static String getOutputDir(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "crop");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
