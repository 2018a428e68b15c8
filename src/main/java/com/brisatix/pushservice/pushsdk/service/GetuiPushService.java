package com.brisatix.pushservice.pushsdk.service;

import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

/**
 * The Getui push channel. Starting it starts {@link BrisatixGetuiService}; the Getui SDK that
 * would deliver its client id and messages is not part of this build.
 */
public class GetuiPushService {

    private static volatile GetuiPushService instance;

    private final Context context;

    private GetuiPushService(Context context) {
        this.context = context.getApplicationContext();
        start();
    }

    /** Starts the channel on the first call; later calls restart its service if it stopped. */
    public static GetuiPushService getInstance(Context context) {
        if (instance == null) {
            synchronized (GetuiPushService.class) {
                if (instance == null) {
                    instance = new GetuiPushService(context);
                    return instance;
                }
            }
        }
        instance.start();
        return instance;
    }

    private void start() {
        try {
            context.startService(new Intent(context, BrisatixGetuiService.class));
        } catch (RuntimeException e) {
            // Background start limits: the manager retries on its next status check.
            Timber.tag("GetuiPushService").w(e, "cannot start getui service");
        }
    }
}
