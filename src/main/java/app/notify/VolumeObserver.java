/*
 * A ContentObserver that, on each change it is registered for, reads the current volume percentage
 * and passes it to a listener. Callbacks run on the given Handler's thread, and with no listener
 * set, changes are ignored.
 */
package app.notify;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import app.util.media.AudioUtils;

public class VolumeObserver extends ContentObserver {
    public Context context;
    public VolumeListener listener;

    public static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    public static final String VOLUME_STREAM_TYPE_EXTRA = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    public interface VolumeListener {
        void onVolumeChanged(float volume);
    }

    public VolumeObserver(Context context, Handler handler, VolumeListener listener) {
        super(handler);
        this.context = context;
        this.listener = listener;
    }

    /**
     * The listener can be replaced at any time; passing null stops volume reads on later changes.
     */
    public void setListener(VolumeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (listener != null) {
            float volume = AudioUtils.getVolumePercent(context);
            listener.onVolumeChanged(volume);
        }
    }
}
