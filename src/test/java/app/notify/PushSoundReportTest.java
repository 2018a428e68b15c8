package app.notify;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;

import androidx.appcompat.app.AppCompatActivity;

import com.brisatix.pushservice.mqtt.BrisatixBaseMqttService;
import com.brisatix.pushservice.pushsdk.model.SnowflakeUUID;
import com.brisatix.rennevel.StubServerSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.atomic.AtomicInteger;

import app.mqtt.PushTestBase;
import app.third.init.push.PushConfigManager;

/**
 * A payment push's sound is reported once played: the sound player hands the result to the push
 * tracker, which marks the message played at the server (V2/Push/updateVoicePush, voiceTag = the
 * message id); with the volume at zero the sound counts as not played and nothing is marked.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSoundReportTest extends PushTestBase {

    static final String PATH = "/V2/Push/updateVoicePush";

    @Override
    protected String clientId() {
        return "cid-sound-report";
    }

    @Test
    public void playedSound_isMarkedPlayedAtServer() throws Exception {
        String id = receivePayment(7);
        PaymentPushTest.waitFor(() -> StubServerSupport.server().lastRequest(PATH) != null);
        assertEquals(id, StubServerSupport.server().lastRequest(PATH).getAsJsonObject("params").get("voiceTag").getAsString());
    }

    @Test
    public void mutedSound_isNotMarked() throws Exception {
        int before = StubServerSupport.server().hits(PATH);
        AtomicInteger players = new AtomicInteger();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.incrementAndGet());
        receivePayment(0);
        PaymentPushTest.waitFor(() -> players.get() > 0);
        PushTestBase.waitFor(() -> false, 1000);
        assertEquals(before, StubServerSupport.server().hits(PATH));
    }

    /** Sets the media volume, starts the push as the home does and publishes a payment; returns its message id. */
    private String receivePayment(int volume) throws Exception {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PushService2.init(home);
        PushConfigManager.getInstance().setEnabled(true);
        PushConfigManager.getInstance().start();
        PaymentPushTest.waitFor(() -> services.connected() && broker.subscribed(boundClientId()));

        long id = (System.currentTimeMillis() - SnowflakeUUID.EPOCH) << 22;
        String payload = "{\"bizParam\":{\"bizName\":\"收款\",\"applicationName\":\"收钱\"},"
                + "\"msg\":{\"title\":\"收款到账\",\"body\":\"收款3元\"},"
                + "\"audio\":{\"type\":1,\"amountKey\":300,\"events\":[\"AUDIO_EVENT\"]}}";
        broker.publish(BrisatixBaseMqttService.TOPIC_PREFIX + boundClientId(), "{\"id\":\"" + id + "\",\"expiry\":60000,"
                + "\"payload\":" + PaymentPushTest.quote(payload) + "}");
        return String.valueOf(id);
    }
}
