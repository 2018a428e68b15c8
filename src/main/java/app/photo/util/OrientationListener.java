/*
 * Extends OrientationEventListener to keep the latest device orientation in a field and to notify
 * one optional callback on each change; the callback receives no value, so it reads
 * getOrientation.
 */
package app.photo.util;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationListener extends OrientationEventListener {

    // 设备姿态信息, 可能的值：-1、0~359
    public int orientation;

    public OrientationCallback callback;

    public OrientationListener(Context context) {
        super(context);
    }

    public int getOrientation() {
        return orientation;
    }

    public void setCallback(OrientationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Stored before notifying so the callback sees the new value.
        this.orientation = orientation;
        if (callback != null) {
            callback.onOrientation();
        }
    }

    public interface OrientationCallback {

        void onOrientation();

    }
}
