package com.brisatix.pushservice.pushsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that hosts the Getui push channel in the app's process. The Getui SDK itself is not
 * part of this build, so the service only keeps the channel's place (the push manager sees it
 * running) and receives nothing.
 */
public class BrisatixGetuiService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
