package com.brisatix.screenshot;

import android.app.Application;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Locale;

/**
 * Watches the media store for new screenshots while its page lives: each new image whose path
 * names a screenshot and that was added in the last few seconds is reported once through
 * {@link #screenShotInfo()}, and {@link #screenshotDetected()} turns true.
 */
public class ScreenShotViewModel extends AndroidViewModel {

    /** An image older than this when its change arrives is not a fresh screenshot. */
    public static final long MAX_AGE_MILLIS = 10_000L;

    public final MutableLiveData<Boolean> detected = new MutableLiveData<>();
    public final MutableLiveData<ScreenShotInfo> info = new MutableLiveData<>();
    public ContentObserver observer;
    public String lastPath;

    public ScreenShotViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Boolean> screenshotDetected() {
        return detected;
    }

    public LiveData<ScreenShotInfo> screenShotInfo() {
        return info;
    }

    /** Starts watching (once) and forgets the last screenshot reported. */
    public void reset() {
        lastPath = null;
        if (observer == null) {
            observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    checkLatestImage();
                }
            };
            getApplication().getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        }
    }

    /** Marks the detection as handled. */
    public void clear(Object ignored) {
        if (Boolean.TRUE.equals(detected.getValue())) {
            detected.setValue(false);
        }
    }

    public void checkLatestImage() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        try (Cursor cursor = getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            long dateTaken = cursor.getLong(1) * 1000L;
            if (path == null || path.equals(lastPath)
                    || !path.toLowerCase(Locale.ROOT).contains("screenshot")
                    || Math.abs(System.currentTimeMillis() - dateTaken) > MAX_AGE_MILLIS) {
                return;
            }
            lastPath = path;
            detected.setValue(true);
            info.setValue(new ScreenShotInfo(path, dateTaken));
        } catch (SecurityException e) {
            // No permission to read the media store: screenshots are not detected.
        }
    }

    @Override
    protected void onCleared() {
        if (observer != null) {
            getApplication().getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
        super.onCleared();
    }
}
