/*
 * Opens the sound setting page through StorePart and taps its rows, building each started sub-page
 * with tap and finding its fragment in the page's content frame. Checks then wait through
 * StorePart.await for the texts and switches the server's answers fill in. The broadcast page's
 * switch is checked against the stub server's activity status, and the diagnosis page is driven
 * with the broadcast turned off in SoundSettingMMKV before the page opens. One test also hands a
 * result back to the diagnosis page to see it close.
 */
package com.brisatix.rennevel.ui.setting.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.cache.service.SoundSettingMMKV;
import com.brisatix.rennevel.ui.setting.sound.broadcast.SoundSettingBroadcastActivity;
import com.brisatix.rennevel.ui.setting.sound.diagnosis.SoundDiagnosisActivity;
import com.brisatix.rennevel.ui.setting.sound.diagnosis.SoundDiagnosisFragment;
import com.brisatix.rennevel.ui.setting.sound.diagnosis.guide.SoundGuideActivity;
import com.brisatix.rennevel.ui.setting.sound.broadcast.SoundSettingBroadcastFragment;
import com.brisatix.rennevel.ui.setting.sound.notification.SoundSettingNotificationActivity;
import com.brisatix.rennevel.ui.setting.sound.notification.SoundSettingNotificationFragment;
import com.brisatix.rennevel.ui.store.StorePart;
import com.brisatix.rennevel.ui.store.StoreTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The voice broadcast setting page (/page/setting/sound) after sign-in: the merchant's broadcast
 * state, and its rows opening the sub-pages, each showing and saving what the server keeps; the
 * diagnosis showing the steps that turn the broadcast back on.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundSettingPagesTest extends StoreTestBase {

    @Test
    public void broadcastRow_opensPolicyPage_whoseSwitchIsSavedOnServer() throws Exception {
        SoundSettingActivity page = StorePart.open("/page/setting/sound", null, SoundSettingActivity.class);
        SoundSettingFragment settings = fragment(page, SoundSettingFragment.class);
        // The status text is filled in after loading, so it is awaited rather than read at once.
        assertTrue(StorePart.await(() -> "收款语音播报：已开启".contentEquals(settings.tvPushSound.getText())));

        // tap clicks the row, asserts which activity the router started, and builds that activity
        // from the started intent.
        SoundSettingBroadcastFragment broadcast = fragment(tap(page, R.id.tv_sound_broadcast, SoundSettingBroadcastActivity.class),
                SoundSettingBroadcastFragment.class);
        // The switch starts checked when the server reports the activity as open.
        assertTrue("server's switch not shown", StorePart.await(() -> broadcast.swActivity.isChecked()));
        broadcast.swActivity.performClick();
        // After the click, the stub's status must turn false, which shows that the change reached
        // the server.
        assertTrue("not saved", StorePart.await(() -> !activityOpen()));
    }

    @Test
    public void notificationRow_opensPageShowingTheBroadcastState() throws Exception {
        SoundSettingActivity page = StorePart.open("/page/setting/sound", null, SoundSettingActivity.class);
        SoundSettingNotificationFragment notification = fragment(tap(page, R.id.tv_sound_notification, SoundSettingNotificationActivity.class),
                SoundSettingNotificationFragment.class);
        assertTrue(StorePart.await(() -> "收款语音播报：已开启".contentEquals(notification.tvPushSound.getText())));
    }

    @Test
    public void guideRow_opensTheGuide() throws Exception {
        SoundSettingActivity page = StorePart.open("/page/setting/sound", null, SoundSettingActivity.class);
        SoundGuideActivity guide = tap(page, R.id.tv_sound_guide, SoundGuideActivity.class);
        assertTrue(((TextView) guide.findViewById(R.id.tv_guide)).getText().toString().startsWith("1. 打开“设置语音播报”"));
    }

    @Test
    public void diagnosisRow_showsTheStepsThatTurnTheBroadcastOn_andItsStepOpensTheBroadcastPage() throws Exception {
        // a merchant whose broadcast is off, as the home's settings sync keeps it
        SoundSettingMMKV.setSoundSwitch(false);
        SoundSettingActivity page = StorePart.open("/page/setting/sound", null, SoundSettingActivity.class);
        SoundDiagnosisActivity diagnosis = tap(page, R.id.tv_sound_diagnosis, SoundDiagnosisActivity.class);
        SoundDiagnosisFragment steps = fragment(diagnosis, SoundDiagnosisFragment.class);
        // With the broadcast off, the diagnosis names this task and lists three steps.
        assertEquals("语音优化", steps.tvTask.getText().toString());
        assertEquals(3, steps.llSteps.getChildCount());

        steps.tvOptimize.performClick();
        // The step's page is started from the diagnosis activity itself, so its own queue holds
        // the intent.
        Intent step = shadowOf(diagnosis).getNextStartedActivity();
        assertEquals(SoundSettingBroadcastActivity.class.getName(), step.getComponent().getClassName());
        // This hands RESULT_OK back as if the broadcast page had finished.
        shadowOf(diagnosis).receiveResult(step, Activity.RESULT_OK, null);
        assertTrue("the diagnosis closes when its step returns", diagnosis.isFinishing());
    }

    /** Taps a row of the page and builds the page the router started from it. */
    public static <A extends Activity> A tap(FragmentActivity page, int row, Class<A> type) throws Exception {
        page.findViewById(row).performClick();
        Intent next = StorePart.nextStarted(page);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    public static <F extends Fragment> F fragment(Activity page, Class<F> type) {
        // The fragment sits in the contentFrame container; a different type there throws
        // ClassCastException, and an empty container gives null.
        return type.cast(((FragmentActivity) page).getSupportFragmentManager().findFragmentById(R.id.contentFrame));
    }

    private static boolean activityOpen() {
        try {
            // Reads data.result from the stub's status endpoint.
            return JSON.parseObject(StorePart.serverGet("/V2/AppPush/getActivityStatus"))
                    .getJSONObject("data").getBooleanValue("result");
        } catch (Exception e) {
            // Request or parse errors fail the test directly.
            throw new AssertionError(e);
        }
    }
}
