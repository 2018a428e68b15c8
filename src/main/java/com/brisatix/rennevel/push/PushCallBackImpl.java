/*
 * Turns push SDK callbacks into app actions. SDK messages and PushIntentService's extras both go
 * through the static dispatch, which switches on the action code, and a notification tap starts an
 * activity for the tapped data.
 */
package com.brisatix.rennevel.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.brisatix.pushservice.pushsdk.api.PushCallback;

import app.notify.PushReceiver;
import app.util.log.AppLog;

/**
 * The app's push callback (registered in PushService2): a message goes to PushReceiver's
 * handling, a new client id is bound and reported, a tapped notification opens its link.
 */
public class PushCallBackImpl implements PushCallback {

    @Override
    public void doSendMessage(Context context, Message message) {
        if (message != null) {
            // Message.getData() creates an empty Bundle if none was set, so a message without data
            // still reaches dispatch and ends in the default case.
            dispatch(context, message.getData());
        }
    }

    @Override
    public void onPushNotificationClick(Context context, String data) {
        Intent intent;
        if (TextUtils.isEmpty(data)) {
            // With no data, the app's launch intent is used. It is null when the package has no
            // launcher activity, and the method then returns.
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
            // Limiting the view intent to this package keeps the link from resolving to another
            // app.
            intent.setPackage(context.getPackageName());
        }
        if (intent == null) {
            return;
        }
        // NEW_TASK is required because the context here need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // startActivity throws when no activity in this package handles the link, and the
            // error is only logged.
            AppLog.error("push click: no page for " + data);
        }
    }

    /**
     * The data carries "brisatix.push.action": 10001 message (messageId, expiry, payload), 10002
     * client id (clientId), 10003 channel ready (clientId, channel).
     */
    public static void dispatch(Context context, Bundle data) {
        if (data == null) {
            return;
        }
        // A missing action key reads as 0 and falls into the default case, which does nothing.
        switch (data.getInt("brisatix.push.action", 0)) {
            case 10001:
                PushReceiver.handlePushMessage(context, data.getString("messageId"),
                        data.getString("payload"), data.getLong("expiry"));
                break;
            case 10002:
                String clientId = data.getString("clientId");
                if (!TextUtils.isEmpty(clientId)) {
                    PushReceiver.registerPushClient(context, clientId);
                }
                break;
            case 10003:
                AppLog.debug("push channel %s ready", data.getString("channel"));
                break;
            default:
                break;
        }
    }
}
