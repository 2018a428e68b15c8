/*
 * Extends PushTestBase with the broker down at start, so the push service's first connection
 * fails. The test starts push through PushService2 and PushConfigManager, waits for the push
 * service's connectionManager and hooks a listener on the push manager's connect events. It then
 * starts the broker and checks that two seconds pass without a reconnect. Sending
 * CONNECTIVITY_ACTION must then bring the connection up. The broker must log a SUBACK for the
 * bound client id, and the events must include "reconnect success".
 */
package app.mqtt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AppCompatActivity;

import com.brisatix.pushservice.mqtt.IMqttConnectListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.notify.PushService2;
import app.third.init.push.PushConfigManager;

/**
 * The push starts while its broker can't be reached and stays down; once the broker is back, a
 * connectivity broadcast (NetworkChangeReceiver in the push service) reconnects and resubscribes.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReconnectTest extends PushTestBase {

    @Override
    protected String clientId() {
        return "cid-network-change";
    }

    @Override
    protected boolean brokerUpAtStart() {
        return false;
    }

    @Test
    public void networkChange_reconnectsPush() throws Exception {
        PushService2.init(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        PushConfigManager.getInstance().setEnabled(true);
        PushConfigManager.getInstance().start();
        // Waits up to 20 s for the push service to create its connection manager before the
        // listener is hooked.
        waitFor(() -> services.push.get().connectionManager != null, 20_000);
        List<String> events = new CopyOnWriteArrayList<>();
        PushService2.getPushManager().setMqttConnectListener(new IMqttConnectListener() {
            public void onConnect(String message) { events.add(message); }
            public void onSuccess(String message) { events.add(message); }
            public void onFailure(String message) { events.add(message); }
        });
        broker.start();
        // A condition that is never true just steps the looper for about 2 s, long enough for a
        // reconnect to show if one started by itself.
        waitFor(() -> false, 2_000);
        assertFalse("reconnected without a network change", services.connected());

        // The connectivity broadcast is the only trigger for the reconnect checked below.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // boundClientId also covers the case where the server's registration replaced the saved id
        // before the bind.
        waitFor(() -> services.connected() && broker.subscribed(boundClientId()), 20_000);
        assertTrue(services.connected());
        // the push service's own reconnect (MqttConnectionManager), not a new connect
        assertTrue(events.toString(), events.contains("reconnect success"));
    }
}
