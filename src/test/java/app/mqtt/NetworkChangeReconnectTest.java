package app.mqtt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.brisatix.pushservice.mqtt.IMqttConnectListener;
import com.brisatix.pushservice.mqtt.utils.Config;
import com.brisatix.pushservice.pushsdk.api.BrisatixPushManager;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.service.cache.service.UserSessionPreferences;

import com.brisatix.rennevel.cache.service.MMKVHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.cache.local.UserManager;
import app.core.main.track.SdkInitHelper;
import app.notify.PushService2;
import app.push.core.PushMessageManager;
import app.session.UserSession;
import app.session.storage.PreferenceStore;
import app.third.init.push.PushConfigManager;

/**
 * The push starts while its broker can't be reached and stays down; once the broker is back, a
 * connectivity broadcast (NetworkChangeReceiver in the push service) reconnects and resubscribes.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReconnectTest {

    static final String CLIENT_ID = "cid-network-change";
    MosquittoBroker broker;
    PushServiceBinding services;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty(BrisatixPushManager.PUSH_SERVER_PROPERTY, StubServerSupport.ensureStarted() + "/");
    }

    @Before
    public void setUp() throws Exception {
        broker = new MosquittoBroker();
        System.setProperty(Config.BROKER_PROPERTY, broker.uri());
        UserManager.instance = null;
        UserSession.INSTANCE = null;
        PushMessageManager.instance = null;
        PreferenceStore.clearInstance();
        PreferenceStore.initDefault(RuntimeEnvironment.getApplication());
        // privacy consent given on an earlier start: the SDKs (tracker, ...) are up
        MMKVHelper.setUserPrivacyProtocol(true);
        SdkInitHelper.init(RuntimeEnvironment.getApplication());
        UserManager.getInstance().setSessionToken("seed-app-token-1001");
        UserSessionPreferences.setPushClientId(CLIENT_ID);
        services = new PushServiceBinding(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        PushService2.stop();
        services.destroy();
        broker.close();
        System.clearProperty(Config.BROKER_PROPERTY);
        MMKVHelper.setUserPrivacyProtocol(false);
        UserSession.getInstance().clear();
        PreferenceStore.clearInstance();
    }

    @Test
    public void networkChange_reconnectsPush() throws Exception {
        PushService2.init(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        PushConfigManager.getInstance().setEnabled(true);
        PushConfigManager.getInstance().start();
        waitFor(() -> services.push.get().connectionManager != null, 20_000);
        List<String> events = new CopyOnWriteArrayList<>();
        PushService2.getPushManager().setMqttConnectListener(new IMqttConnectListener() {
            public void onConnect(String message) { events.add(message); }
            public void onSuccess(String message) { events.add(message); }
            public void onFailure(String message) { events.add(message); }
        });
        broker.start();
        waitFor(() -> false, 2_000);
        assertFalse("reconnected without a network change", services.connected());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> services.connected() && broker.subscribed(CLIENT_ID), 20_000);
        assertTrue(services.connected());
        // the push service's own reconnect (MqttConnectionManager), not a new connect
        assertTrue(events.toString(), events.contains("reconnect success"));
    }

    static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        // counted, not timed: Robolectric's clock stands still between looper steps
        for (long i = 0; i < millis / 20 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
