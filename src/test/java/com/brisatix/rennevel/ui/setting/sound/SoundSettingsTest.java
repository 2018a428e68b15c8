/*
 * Signs in a super-admin user with one store by writing the shared singletons directly, then
 * drives the settings code against the server started by StubServerSupport. One test opens the
 * sound settings page through Router, calls the fragment's result handler as a returning sub page
 * would, and reads the reloaded setting from the presenter's view model. The other switches the
 * broadcast flag off and then on with SoundFlagUpdater, and reads each value back through
 * AppPushRepository. The open and waitFor helpers turn asynchronous work into a bounded loop that
 * idles the main looper between checks.
 */
package com.brisatix.rennevel.ui.setting.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.data.model.UserInfo;
import com.brisatix.rennevel.data.model.UserSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.base.ErrorObserver;
import app.cache.local.UserManager;
import app.session.UserSession;
import app.session.storage.PreferenceStore;
import app.core.navigation.router.Router;
import app.setting.sound2.SoundFlagUpdater;
import app.sound.repository.AppPushRepository;
import async.task.TaskRunner;

/**
 * The sound settings page opened through the router reloads the merchant's broadcast settings
 * from the server when a sub page returns; the broadcast switch is stored on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundSettingsTest {

    /**
     * The server must be up before any test in the class makes a request, so it is started once
     * for the class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Before
    public void setUp() {
        // signed in on an earlier start: the router lets the settings pages open
        UserManager.instance = null;
        UserSession.INSTANCE = null;
        PreferenceStore.clearInstance();
        PreferenceStore.initDefault(RuntimeEnvironment.getApplication());
        UserManager.getInstance().setSessionToken("seed-app-token-1001");
        // The store list holds one empty Store, so it is not empty; the role is SUPER_ADMIN.
        User boss = new User();
        boss.admin = new UserInfo();
        boss.admin.id = "mu-2001";
        boss.admin.role = User.SUPER_ADMIN;
        boss.store_list = List.of(new Store());
        UserManager.getInstance().setUser(boss);
    }

    @After
    public void tearDown() {
        // Undoes what setUp wrote, so the next test finds no session or stored preferences.
        UserSession.getInstance().clear();
        PreferenceStore.clearInstance();
    }

    @Test
    public void settingsPage_reloadsServerSettings_whenSubPageReturns() throws Exception {
        SoundSettingActivity page = open("/page/setting/sound", SoundSettingActivity.class);
        SoundSettingFragment fragment = (SoundSettingFragment) page.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // Calls the handler directly with request code 1 and RESULT_OK, as a returning sub page
        // would, which is what makes the page fetch the settings again.
        fragment.onActivityResult(1, Activity.RESULT_OK, null);
        // The value stays null until the server's reply is posted, so the test waits for it rather
        // than reading it at once.
        waitFor(() -> fragment.getPresenter().broadcastViewModel.getUserSetting().getValue() != null);
        UserSetting setting = fragment.getPresenter().broadcastViewModel.getUserSetting().getValue();
        assertEquals(1, setting.push_sound);
        assertEquals("1", setting.display_alipay_csb);
    }

    @Test
    public void broadcastSwitch_offThenOn_isStoredOnServer() throws Exception {
        // Off comes first and then on, so the second read shows the stored value changed; each
        // pass waits for onSuccess before it reads.
        for (boolean open : new boolean[]{false, true}) {
            // A one-element array lets the anonymous observer set a flag that the waitFor lambda
            // can read.
            boolean[] done = {false};
            // SoundFlagUpdater gets null for its constructor argument, and the request carries the
            // state to store.
            TaskRunner.direct().startTask(new SoundFlagUpdater(null), new SoundFlagUpdater.FlagUpdateRequest(open),
                    new ErrorObserver<SoundFlagUpdater.FlagUpdateResult>() {
                        @Override
                        public void onSuccess(SoundFlagUpdater.FlagUpdateResult result) {
                            done[0] = true;
                        }
                    });
            waitFor(() -> done[0]);
            // blockingFirst waits for the repository's first emission, and its result must equal
            // the value just sent.
            assertEquals(open, AppPushRepository.getInstance().getActivityStatus().blockingFirst().result);
        }
    }

    /**
     * Navigates through Router as the app would, takes the Intent that Robolectric recorded
     * instead of starting it, checks that it targets the expected class, and builds that activity
     * from it.
     */
    private static <T extends Activity> T open(String path, Class<T> type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Writes the application into the router launcher's static context field by reflection, so
        // navigate has a context without a full init of the library.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        Router.getInstance().build(path).navigate(app);
        Intent[] started = {null};
        // Once an intent is found it stays in started[0], so the check that waitFor makes after
        // its loop does not pull a second intent off the queue.
        waitFor(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // setup() takes the activity through create, start and resume, and the idle then runs the
        // work those steps posted to the main looper.
        T page = Robolectric.buildActivity(type, started[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Checks the condition up to 500 times, idling the main looper and sleeping 20 ms between
     * checks, which gives background threads about 10 seconds of wall time; a condition still
     * false after that fails with "timed out".
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // counted, not timed: Robolectric's clock stands still between looper steps
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
