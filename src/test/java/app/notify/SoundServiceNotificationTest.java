package app.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.brisatix.rennevel.push.SoundNotificationService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The broadcast service's own notification: with the media volume under half it warns that
 * payments may not be heard; a push arriving after the volume went up switches it to "listening".
 */
@RunWith(RobolectricTestRunner.class)
public class SoundServiceNotificationTest {

    ServiceController<SoundNotificationService> service;

    @After
    public void tearDown() {
        PushService2.stopSoundService();
        service.destroy();
    }

    @Test
    public void lowVolumeWarns_thenListeningAfterVolumeUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Android's part: the bind gets the created service's binder
        Intent intent = new Intent(app, SoundNotificationService.class);
        service = Robolectric.buildService(SoundNotificationService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, SoundNotificationService.class), service.get().onBind(intent));
        AudioManager audio = app.getSystemService(AudioManager.class);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max / 4, 0);
        PushService2.appContext = app; // what PushService2.init sets at the home's start

        PushService2.checkSoundNotification();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("音量过低，可能无法听到收款语音", title());

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        PushReceiver.checkVolumeLevel(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("好店通语音播报正在为您服务", title());
    }

    private String title() {
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        return shown == null ? null : shown.extras.getString(Notification.EXTRA_TITLE);
    }
}
