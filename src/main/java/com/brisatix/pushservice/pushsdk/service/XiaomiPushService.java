package com.brisatix.pushservice.pushsdk.service;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.push.service.XMPushService;

import timber.log.Timber;

/**
 * The Xiaomi push channel: starting it starts the Xiaomi push service ({@link XMPushService}),
 * which registers the device and delivers the client id and messages to the push manager.
 */
public class XiaomiPushService {

    private static volatile XiaomiPushService instance;

    private final Context context;

    private XiaomiPushService(Context context) {
        this.context = context.getApplicationContext();
        start();
    }

    /** Starts the channel on the first call; later calls restart its service if it stopped. */
    public static XiaomiPushService getInstance(Context context) {
        if (instance == null) {
            synchronized (XiaomiPushService.class) {
                if (instance == null) {
                    instance = new XiaomiPushService(context);
                    return instance;
                }
            }
        }
        instance.start();
        return instance;
    }

    private void start() {
        try {
            context.startService(new Intent(context, XMPushService.class));
        } catch (RuntimeException e) {
            Timber.tag("XiaomiPushService").w(e, "cannot start xiaomi push service");
        }
    }
}
