package app.files;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储目录：公共相册目录（保存图片）、应用私有目录（拍照、缓存、临时文件）。
 * Every method creates the directory when missing.
 */
public class StorageUtils {

    /** Sub-directory of the public Pictures directory the app saves images into. */
    public static final String ALBUM_NAME = "rennevel";

    private static String ensure(File dir) {
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir == null ? "" : dir.getAbsolutePath();
    }

    /** Public Pictures/rennevel: images saved for the user (shown in the gallery). */
    public static String getAlbumDirPath() {
        return ensure(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM_NAME));
    }

    public static String getPictureDirPath() {
        return getAlbumDirPath();
    }

    public static String getPictureDir() {
        return getAlbumDirPath();
    }

    public static String getImageDir() {
        return getAlbumDirPath();
    }

    public static String getSaveDir() {
        return getAlbumDirPath();
    }

    /** The app's external files directory (internal files directory when not mounted). */
    public static String getAppDirPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return ensure(dir != null ? dir : context.getFilesDir());
    }

    public static String getStorageDir(Context context) {
        return getAppDirPath(context);
    }

    /** Pictures directory of the app's own external storage. */
    public static String getDefaultDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return ensure(dir != null ? dir : new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES));
    }

    public static String getCacheDirPath(Context context) {
        File dir = context.getExternalCacheDir();
        return ensure(dir != null ? dir : context.getCacheDir());
    }

    public static String getTempDirPath(Context context) {
        return ensure(new File(getCacheDirPath(context), "temp"));
    }
}
