package app.third.init;

import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;

/**
 * Sets up the libraries that the main page needs once a user is signed in: the file downloader
 * that caches opening screens and sound files.
 */
public class AppInitializer {

    public static volatile boolean initialized = false;

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        FileDownloader.setup(context.getApplicationContext());
        initialized = true;
    }
}
