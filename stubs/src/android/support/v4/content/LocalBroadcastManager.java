// Stand-in for the support library's android.support.v4.content.LocalBroadcastManager (com.android.support:support-core-utils,
// replaced by androidx and not on the class path). Paho's Android service (org.eclipse.paho.android.service 1.1.1, built
// against the support library; Gradle's Jetifier would rewrite it) talks between MqttService and MqttAndroidClient through
// it: the calls pass on to androidx's LocalBroadcastManager.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class LocalBroadcastManager {

    private final androidx.localbroadcastmanager.content.LocalBroadcastManager target;

    private LocalBroadcastManager(androidx.localbroadcastmanager.content.LocalBroadcastManager target) {
        this.target = target;
    }

    public static LocalBroadcastManager getInstance(Context context) {
        return new LocalBroadcastManager(androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context));
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        target.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        target.unregisterReceiver(receiver);
    }

    public boolean sendBroadcast(Intent intent) {
        return target.sendBroadcast(intent);
    }
}
