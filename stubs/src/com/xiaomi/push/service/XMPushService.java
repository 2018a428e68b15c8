// Stand-in for Xiaomi MiPush (com.xiaomi.mipush.sdk / com.xiaomi.push.service, not served). The app only checks
// whether these services run; here they are plain services that deliver nothing.
package com.xiaomi.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** MiPush's connection service. */
public class XMPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
