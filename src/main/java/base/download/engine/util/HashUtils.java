package base.download.engine.util;

import com.brisatix.util.app.BaseApplication;

/**
 * Paths of the download engine.
 */
public class HashUtils {

    /** Directory under which downloads are kept: the app's private files directory. */
    public static String getRootPath() {
        return BaseApplication.getInstance().getFilesDir().getAbsolutePath();
    }
}
