package com.brisatix.rennevel.v1;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Keep-alive service that the main page starts and binds on MT6580 devices, so the app's process
 * keeps running for voice broadcasts. It does no work of its own; START_STICKY has the system
 * restart it after it was killed.
 */
public class V1Service extends Service {

    public final IBinder binder = new Binder();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
