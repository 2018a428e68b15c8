package com.brisatix.rennevel.push;

import android.app.IntentService;
import android.content.Intent;

/**
 * Receives push events when no push callback is registered (PushMessageManager starts it with the
 * message data as extras) and hands them to the same handling as {@link PushCallBackImpl}.
 */
public class PushIntentService extends IntentService {

    public PushIntentService() {
        super("PushIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            PushCallBackImpl.dispatch(this, intent.getExtras());
        }
    }
}
