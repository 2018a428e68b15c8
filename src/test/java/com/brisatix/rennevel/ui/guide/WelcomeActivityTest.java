/*
 * Robolectric tests for the welcome activity's first start. The stub server is started once for
 * the class. Before each test, RxJava's computation scheduler is replaced by the TestScheduler
 * clock, so the splash timer fires only when a test advances it; tearDown puts the real schedulers
 * back. Two tests agree to the privacy popup, move the clock and then wait through
 * waitForStartedActivity for the next page's intent. Another checks the stored version code after
 * an update, one checks TextFormatter alone, and the later tests set the stored consent back to
 * false in finally.
 */
package com.brisatix.rennevel.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import app.device.ui.AppInfoUtils;
import app.router.RouteArrivalCallback;
import app.router.RouteCallback;
import app.session.KeyValueStore;
import app.util3.TextFormatter;

/**
 * First start from the manifest: the Application, then WelcomeActivity shows the privacy consent
 * popup; agreeing starts the SDKs, runs the permission and token checks and, when the 3 s splash
 * timer fires, opens the page the screen check chose: the login page (no saved login).
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Virtual time: nothing scheduled on it runs until advanceTimeBy is called, and each test
     * instance gets a fresh one.
     */
    private final TestScheduler clock = new TestScheduler();

    @BeforeClass
    public static void startServer() throws Exception {
        // Starts the stub server before any test of the class runs.
        StubServerSupport.ensureStarted();
    }

    @Before
    public void setUp() {
        // Set before any activity is built, so the splash timer is scheduled on clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        Application app = RuntimeEnvironment.getApplication();
        // Permission checks made after agreeing see these as already granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Restores the real schedulers so later tests do not run on this test's clock.
        RxJavaPlugins.reset();
    }

    @Test
    public void firstStart_showsPrivacyDialog_andAgreeingOpensLogin() throws Exception {
        // setup() takes the activity through create, start and resume, and idling the main looper
        // then runs what they posted, the popup included.
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        // the consent popup is on screen
        TextView agree = activity.findViewById(R.id.main_protocol_agree);
        assertNotNull("privacy dialog not shown", agree);
        assertTrue(agree.isShown());
        assertEquals("同意", agree.getText().toString());
        assertTrue(((View) activity.findViewById(R.id.main_protocol_url)).isShown());
        // Consent is not yet stored on a first start.
        assertTrue(!MMKVHelper.getUserPrivacyProtocol());

        agree.performClick();
        // Agreeing stores the consent at once, before the timer is moved.
        assertTrue("consent not saved", MMKVHelper.getUserPrivacyProtocol());
        assertTrue(!agree.isShown());

        // the screen (ad) check answers well within the 3 s splash (no login: no screen), then the timer fires
        for (int i = 0; i < 500 && "/page/login/preview".equals(activity.nextPath); i++) {
            // Each pass idles the main looper and sleeps 10 ms so the screen check can answer and
            // move nextPath off its starting path; after 500 passes the test goes on anyway.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Moving virtual time on by 3 s fires the splash timer.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);

        Intent next = waitForStartedActivity(activity, 10_000);
        assertNotNull("no activity started", next);
        // With no saved login, the page opened is LoginActivity.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * A first start: the splash timer fires on its own thread, as the computation scheduler's do,
     * and the next page is still opened from the main thread.
     */
    @Test
    public void splashTimerFiringOffTheMainThread_navigatesOnTheMainThread() throws Exception {
        // Consent is reset so the popup shows and agreeing runs the full first-start path.
        MMKVHelper.setUserPrivacyProtocol(false);
        try {
            WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ((TextView) activity.findViewById(R.id.main_protocol_agree)).performClick();
            // A one-element array lets the anonymous callback hand the thread back.
            Thread[] routedOn = new Thread[1];
            RouteCallback arrival = activity.navCallback;
            // The wrapper records the thread onFound runs on and passes arrivals on to the
            // activity's own callback.
            activity.navCallback = new RouteArrivalCallback() {
                @Override
                public void onFound(Postcard postcard) {
                    routedOn[0] = Thread.currentThread();
                }

                @Override
                public void onArrival(Postcard postcard) {
                    arrival.onArrival(postcard);
                }
            };

            // Advancing the clock on a new thread runs the timer's task on that thread, and join
            // waits for it to finish.
            Thread timer = new Thread(() -> clock.advanceTimeBy(3, TimeUnit.SECONDS));
            timer.start();
            timer.join();

            assertNotNull("no activity started", waitForStartedActivity(activity, 10_000));
            // The route was still resolved on the main thread.
            assertSame(Looper.getMainLooper().getThread(), routedOn[0]);
        } finally {
            MMKVHelper.setUserPrivacyProtocol(false);
        }
    }

    /** An update from version code 9 to 10: the start notes the update and stores the new code. */
    @Test
    public void updateFromCode9To10_storesTheNewCode() {
        Application app = RuntimeEnvironment.getApplication();
        // The installed package now reports version code 10.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(10);
        // Cleared so the code is read again from the package info instead of a kept value.
        AppInfoUtils.versionCode = null;
        // The stored previous code is 9, as an older install would have left it.
        KeyValueStore.getInstance(app).putString("data_tranck_version_code", "9");
        try {
            WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ((TextView) activity.findViewById(R.id.main_protocol_agree)).performClick();
            // After agreeing, the key holds the new code.
            assertEquals("10", KeyValueStore.getInstance(app).getString(activity.versionCodeKey));
        } finally {
            AppInfoUtils.versionCode = null;
            MMKVHelper.setUserPrivacyProtocol(false);
        }
    }

    @Test
    public void protocolTextFormatting_plainText_gainsNoBlankLineAtTheEnd() {
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        text.setText("ab\ncd");
        text.layout(0, 0, 1000, 100);
        // Text that fits in 1000 px keeps its line break and gains no trailing newline.
        assertEquals("ab\ncd", TextFormatter.formatText(text).toString());
    }

    /** ARouter runs its interceptors on a pool thread and starts the page through the main looper. */
    static Intent waitForStartedActivity(WelcomeActivity activity, long timeoutMs) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + timeoutMs;
        // Until the deadline, checks both the application's and the activity's started intents,
        // since the page may be launched through either.
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
            // Idling lets a start posted to the main looper from the pool thread run.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Null when nothing started within the timeout.
        return null;
    }
}
