/*
 * Runs the app's push start against the broker and push server set up by PushTestBase, and watches
 * what the app does with what arrives. Each test builds a home activity, starts PushService2 and
 * PushConfigManager, and waits until the client is connected and the broker holds a subscription
 * for the bound client id. The first test then publishes a payment message and checks the
 * notification and the sequence of sounds. The second restarts the service and times how long the
 * new connection takes.
 */
package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.brisatix.pushservice.mqtt.BrisatixBaseMqttService;
import com.brisatix.pushservice.pushsdk.model.SnowflakeUUID;
import com.brisatix.rennevel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.mqtt.PushTestBase;
import app.third.init.push.PushConfigManager;

/**
 * A payment push over MQTT: the home's start (PushService2.init, PushConfigManager.start) binds
 * the saved push client at V2/Push/bindMQTT and connects to mosquitto; the push server publishes
 * a payment; the app posts its notification and plays the amount's sounds.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentPushTest extends PushTestBase {

    /**
     * Filled by the MediaPlayer create listener while waitFor polls it, hence a copy-on-write
     * list; each entry's source resource id gives the order of sounds.
     */
    final List<ShadowMediaPlayer> played = new CopyOnWriteArrayList<>();

    @Override
    protected String clientId() {
        // The push client id this test presents as already saved; topic and subscription checks
        // use boundClientId() instead.
        return "cid-saved-earlier";
    }

    @Before
    public void listenToPlayers() {
        // Every sound reports a 100 ms length and no preparation delay, so the seven sounds of a
        // payment finish well inside the wait.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));
    }

    @Test
    public void paymentPush_showsNotification_andPlaysAmount() throws Exception {
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PushService2.init(home);
        PushConfigManager.getInstance().setEnabled(true);
        PushConfigManager.getInstance().start();
        // The message is published only after the broker has the subscription, so it cannot arrive
        // before the client listens.
        waitFor(() -> services.connected() && broker.subscribed(boundClientId()));
        assertEquals(broker.uri(), services.push.get().connectionManager.serverUri);

        // The message id carries the time since SnowflakeUUID.EPOCH in its upper bits, shifted
        // left 22 with the low bits zero, so the app sees a message made just now.
        long id = (System.currentTimeMillis() - SnowflakeUUID.EPOCH) << 22;
        String payload = "{\"audio\":{\"type\":1,\"amountKey\":1250,\"events\":[\"AUDIO_EVENT\"]}}";
        String action = "{\"version\":1,\"actions\":[{\"name\":\"show\",\"type\":\"notification\",\"params\":"
                + "{\"title\":\"收款到账\",\"content\":\"收款12.5元\",\"icon\":\"ic_launcher\"}}]}";
        // payload and action are JSON documents sent as string values inside the outer message,
        // which is why each goes through quote().
        broker.publish(BrisatixBaseMqttService.TOPIC_PREFIX + boundClientId(), "{\"id\":\"" + id + "\",\"expiry\":60000,"
                + "\"payload\":" + quote(payload) + ",\"action\":" + quote(action) + "}");

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // amountKey 1250 is read as 12.50 and spoken as ten, two, dot, five with the trailing zero
        // left out; with the lead-in, yuan and closing sound that makes seven players, so the wait
        // ends only once all have been created.
        waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty() && played.size() >= 7);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("收款到账", shown.extras.getString(Notification.EXTRA_TITLE));
        // "拾貮点伍元" between the lead-in and the closing sound
        assertEquals(List.of(R.raw.pre, R.raw.ten, R.raw.two, R.raw.dot, R.raw.five, R.raw.yuan, R.raw.lkl),
                played.stream().map(ShadowMediaPlayer::getSourceResId).collect(Collectors.toList()));
    }

    @Test
    public void signedInAgain_pushReconnectsWithoutStall() throws Exception {
        PushService2.init(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        PushConfigManager.getInstance().setEnabled(true);
        PushConfigManager.getInstance().start();
        waitFor(() -> services.connected() && broker.subscribed(boundClientId()));
        // Kept to tell the new connection from the old one after the restart.
        Object first = services.push.get().connectionManager;

        // signed out, then the home's start again: the push service swaps its connection, and the
        // old one's reconnect queue must stop without holding the main thread for its 5 s timeout
        PushService2.stop();
        long started = System.nanoTime();
        PushService2.init(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        // setEnabled is not repeated; the enabled flag from the first start still applies.
        PushConfigManager.getInstance().start();
        waitFor(() -> services.push.get().connectionManager != first && services.connected());
        long millis = (System.nanoTime() - started) / 1_000_000;
        // Four seconds sits below the old connection's five-second timeout, so a start that waited
        // it out fails here.
        assertTrue("reconnect took " + millis + " ms", millis < 4_000);
    }

    static String quote(String s) {
        // Backslashes are escaped before quotes: the input a"b becomes "a\"b", while the other
        // order would double the new backslash to a\\"b, which ends the string early.
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The base wait can return on timeout without the condition holding, so it is checked once
        // more and fails with "timed out".
        PushTestBase.waitFor(done, 40_000);
        assertTrue("timed out", done.getAsBoolean());
    }
}
