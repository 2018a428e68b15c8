package com.brisatix.pushservice.pushsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.push.core.PushMessageManager;

/**
 * Opened by a tap on a push notification. A notification with a target ("openurl") reports the
 * click to the app's push callback; one without opens the app. The activity then closes.
 */
public class BrisatixPushActivity extends Activity {

    public static final String EXTRA_OPEN_URL = "openurl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handle(intent);
        finish();
    }

    private void handle(Intent intent) {
        String url = intent == null ? null : intent.getStringExtra(EXTRA_OPEN_URL);
        if (!TextUtils.isEmpty(url)) {
            PushMessageManager.getInstance().notifyNotificationClick(url);
            return;
        }
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launch);
        }
    }
}
