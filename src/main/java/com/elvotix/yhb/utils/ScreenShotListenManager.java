/*
 * Detects screenshots by watching the external images table of the media store. startListen
 * registers a content observer on the main looper, and each change runs checkLatestImage, which
 * reads the newest row and hands its path to the listener when it qualifies. The observer field
 * doubles as the started flag, so repeated startListen or stopListen calls do nothing extra.
 * lastPath keeps one image from being reported twice when the media store signals several changes
 * for it.
 */
package com.elvotix.yhb.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * Watches the media store while started and reports each new screenshot (an image whose path
 * names a screenshot, added in the last ten seconds) to its listener, once per path.
 */
public class ScreenShotListenManager {

    /**
     * Allowed gap between the row's added time and now; it is checked with Math.abs, so a row
     * stamped a few seconds ahead of the clock also passes.
     */
    private static final long MAX_AGE_MILLIS = 10_000L;

    /** Told of each screenshot taken while listening. */
    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }

    private final Context context;
    private OnScreenShotListener listener;
    private ContentObserver observer;
    private String lastPath;

    private ScreenShotListenManager(Context context) {
        // Only the application context is kept, so the manager does not hold on to the caller's
        // activity between startListen and stopListen.
        this.context = context.getApplicationContext();
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        if (observer != null) {
            return;
        }
        // The main-looper handler delivers onChange, and so the query and the listener call, on
        // the main thread.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                checkLatestImage();
            }
        };
        // notifyForDescendants is true, so changes to single image URIs below the collection also
        // trigger a check.
        context.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stopListen() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    private void checkLatestImage() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        try (Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            // DATE_ADDED is stored in seconds; multiplying by 1000 puts it on the scale of
            // currentTimeMillis, e.g. a stored 5 becomes 5000.
            long dateAdded = cursor.getLong(1) * 1000L;
            // Only the newest row is examined. It is skipped when it has no path, was already
            // reported, has no "screenshot" in its lowercased path (so a "Screenshots" folder
            // matches), or lies more than ten seconds from now.
            if (path == null || path.equals(lastPath)
                    || !path.toLowerCase(Locale.ROOT).contains("screenshot")
                    || Math.abs(System.currentTimeMillis() - dateAdded) > MAX_AGE_MILLIS) {
                return;
            }
            // Recorded before notifying, so a repeated change for the same file is dropped even
            // while no listener is set.
            lastPath = path;
            if (listener != null) {
                listener.onShot(path);
            }
        } catch (SecurityException e) {
            // No permission to read the media store: screenshots are not reported.
        }
    }
}
