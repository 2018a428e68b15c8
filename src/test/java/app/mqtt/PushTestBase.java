package app.mqtt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brisatix.pushservice.mqtt.utils.Config;
import com.brisatix.pushservice.pushsdk.api.BrisatixPushManager;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.service.cache.service.UserSessionPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.cache.local.UserManager;
import app.core.main.track.SdkInitHelper;
import app.notify.PushService2;
import app.push.core.PushMessageManager;
import app.session.UserSession;
import app.session.storage.PreferenceStore;

/**
 * The push tests' start: the stub push server and a mosquitto broker, a session and a push client id
 * saved on an earlier start, privacy consent given (the SDKs are up), and the push services bound.
 */
public abstract class PushTestBase {

    protected MosquittoBroker broker;
    protected PushServiceBinding services;

    /** The push client id saved on the earlier start. */
    protected abstract String clientId();

    /** Whether the broker can be reached when the push starts. */
    protected boolean brokerUpAtStart() {
        return true;
    }

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty(BrisatixPushManager.PUSH_SERVER_PROPERTY, StubServerSupport.ensureStarted() + "/");
    }

    @Before
    public void setUpPush() throws Exception {
        broker = new MosquittoBroker();
        if (brokerUpAtStart()) {
            broker.start();
        }
        System.setProperty(Config.BROKER_PROPERTY, broker.uri());
        UserManager.instance = null;
        UserSession.INSTANCE = null;
        PushMessageManager.instance = null;
        PreferenceStore.clearInstance();
        PreferenceStore.initDefault(RuntimeEnvironment.getApplication());
        MMKVHelper.setUserPrivacyProtocol(true);
        SdkInitHelper.init(RuntimeEnvironment.getApplication());
        UserManager.getInstance().setSessionToken("seed-app-token-1001");
        UserSessionPreferences.setPushClientId(clientId());
        services = new PushServiceBinding(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDownPush() throws Exception {
        PushService2.stop();
        services.destroy();
        broker.close();
        System.clearProperty(Config.BROKER_PROPERTY);
        MMKVHelper.setUserPrivacyProtocol(false);
        UserSession.getInstance().clear();
        PreferenceStore.clearInstance();
    }

    /**
     * The push client id the push service connected with: the saved one, or the one the push
     * server's registration gave this device if that answer came back before the bind.
     */
    protected String boundClientId() {
        return services.push.get().connectionManager == null ? clientId() : services.push.get().connectionManager.clientId;
    }

    /** Steps the main looper until done or about millis have passed (counted: Robolectric's clock stands still between steps). */
    protected static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        for (long i = 0; i < millis / 20 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
