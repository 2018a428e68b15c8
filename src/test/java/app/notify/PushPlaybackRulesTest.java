package app.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.brisatix.pushservice.pushsdk.model.SnowflakeUUID;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.push.PushCallBackImpl;

import com.brisatix.rennevel.cache.service.MMKVHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import app.cache.local.UserManager;
import app.core.main.track.SdkInitHelper;
import app.session.UserSession;
import app.session.storage.PreferenceStore;

/**
 * Which pushes the app speaks, as the push SDK hands them to its callback: a message id already
 * spoken stays silent, a payment older than five minutes and a push whose policy is "close" are
 * not spoken.
 */
@RunWith(RobolectricTestRunner.class)
public class PushPlaybackRulesTest {

    final List<ShadowMediaPlayer> played = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        UserSession.INSTANCE = null;
        PreferenceStore.clearInstance();
        PreferenceStore.initDefault(RuntimeEnvironment.getApplication());
        // privacy consent given on an earlier start: the SDKs (tracker, ...) are up
        MMKVHelper.setUserPrivacyProtocol(true);
        SdkInitHelper.init(RuntimeEnvironment.getApplication());
        UserManager.getInstance().setSessionToken("seed-app-token-1001");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));
    }

    @After
    public void tearDown() {
        MMKVHelper.setUserPrivacyProtocol(false);
        UserSession.getInstance().clear();
        PreferenceStore.clearInstance();
    }

    @Test
    public void samePushTwice_isSpokenOnce() throws Exception {
        String id = idMadeAgo(0);
        push(id, "{\"audio\":{\"type\":2,\"events\":[\"AUDIO_EVENT\"]}}");
        push(id, "{\"audio\":{\"type\":2,\"events\":[\"AUDIO_EVENT\"]}}");
        // long enough for a second playback to start after the first (about 3.3 s of sound)
        waitMillis(5_000);
        assertEquals(List.of(R.raw.suc1, R.raw.lkl), resIds());
    }

    @Test
    public void stalePaymentAndClosedPolicy_areNotSpoken() throws Exception {
        push(idMadeAgo(6 * 60_000), "{\"audio\":{\"type\":1,\"amountKey\":100,\"events\":[\"AUDIO_EVENT\"]}}");
        push(idMadeAgo(0), "{\"audio\":{\"type\":0,\"amountKey\":100,\"events\":[\"AUDIO_EVENT\"]}}");
        push(idMadeAgo(0), "{\"audio\":{\"type\":2,\"events\":[\"AUDIO_EVENT\"]}}");
        waitMillis(4_000);
        // only the last one, "received"
        assertEquals(List.of(R.raw.suc1, R.raw.lkl), resIds());
    }

    private static void push(String id, String payload) {
        Bundle data = new Bundle();
        data.putInt("brisatix.push.action", 10001);
        data.putString("messageId", id);
        data.putString("payload", payload);
        data.putLong("expiry", 60_000);
        PushCallBackImpl.dispatch(RuntimeEnvironment.getApplication(), data);
    }

    private static String idMadeAgo(long millis) {
        return String.valueOf((System.currentTimeMillis() - millis - SnowflakeUUID.EPOCH) << 22 | (System.nanoTime() & 0x3FFFFF));
    }

    private List<Integer> resIds() {
        return played.stream().map(ShadowMediaPlayer::getSourceResId).collect(Collectors.toList());
    }

    private static void waitMillis(long millis) throws InterruptedException {
        // counted, not timed: Robolectric's clock stands still between looper steps
        for (long i = 0; i < millis / 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
