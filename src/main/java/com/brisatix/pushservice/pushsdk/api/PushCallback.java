package com.brisatix.pushservice.pushsdk.api;

import android.content.Context;
import android.os.Message;

/**
 * The app's receiver of push events, registered by class and created for each event (it needs a
 * public no-argument constructor). The message data holds "brisatix.push.action": 10001 message
 * (messageId, expiry, payload), 10002 client id (clientId), 10003 channel ready.
 */
public interface PushCallback {

    void doSendMessage(Context context, Message message);

    /** A push notification was tapped; data is the notification's payload. */
    void onPushNotificationClick(Context context, String data);
}
