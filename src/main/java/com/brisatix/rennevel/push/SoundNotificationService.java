/*
 * Runs as a bound service. Clients send Messages to the Messenger's binder, a main-thread handler
 * forwards them to handleMessage, and each message becomes either a notification level change or
 * an exit from foreground.
 */
package com.brisatix.rennevel.push;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import app.notify.ForegroundNotifier;
import app.notify.MusicPlayer;
import app.notify.ServiceMessage;

/**
 * Foreground service that keeps payment voice broadcast alive: it shows the "listening" or the
 * "volume too low" notification for the level the app sends (see {@link ServiceMessage}) and keeps
 * the audio path awake with silent playback.
 */
public class SoundNotificationService extends Service {

    /**
     * The handler holds the service only weakly, so messages still queued after destruction are
     * dropped instead of keeping the service alive.
     */
    public final Messenger messenger = new Messenger(new IncomingHandler(this));

    @Override
    public void onCreate() {
        super.onCreate();
        MusicPlayer.getInstance().init(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        MusicPlayer.getInstance().release();
        stopForeground(true);
        super.onDestroy();
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ServiceMessage.MSG_LISTENING:
            case ServiceMessage.MSG_LOW_VOLUME:
                // LISTENING and LOW_VOLUME share one call, because msg.what itself is passed on as
                // the level.
                ForegroundNotifier.getInstance().updateLevel(this, msg.what);
                break;
            case ServiceMessage.MSG_UNREGISTER:
                // Removes the notification and the foreground state, but the service keeps running
                // while clients stay bound.
                stopForeground(true);
                break;
            default:
                break;
        }
    }

    public static class IncomingHandler extends Handler {
        public final WeakReference<SoundNotificationService> serviceRef;

        public IncomingHandler(SoundNotificationService service) {
            // Binding to the main looper means every message is handled on the main thread,
            // whatever thread sent it.
            super(Looper.getMainLooper());
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            SoundNotificationService service = serviceRef.get();
            if (service != null) {
                service.handleMessage(msg);
            }
        }
    }
}
