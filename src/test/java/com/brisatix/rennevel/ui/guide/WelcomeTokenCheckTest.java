package com.brisatix.rennevel.ui.guide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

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

import java.lang.reflect.Field;

import app.cache.local.UserManager;
import app.core.main.track.SdkInitHelper;
import app.device.ui.ActivityStack;
import app.session.UserSession;
import app.session.storage.PreferenceStore;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * A start with a saved long session token: WelcomeActivity asks v5/ucToken/refreshToken; the
 * server does not know the token (status 1), so the app signs out and opens the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTokenCheckTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Before
    public void setUp() {
        // Robolectric keeps statics between tests: start with this app's stores and no session
        UserManager.instance = null;
        UserSession.INSTANCE = null;
        PreferenceStore.clearInstance();
        PreferenceStore.initDefault(RuntimeEnvironment.getApplication());
        ActivityStack.getInstance().activities.clear();
        pointRouterAt(RuntimeEnvironment.getApplication());
        RxJavaPlugins.setComputationSchedulerHandler(s -> new TestScheduler());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        MMKVHelper.setUserPrivacyProtocol(false);
        UserSession.getInstance().clear();
        PreferenceStore.clearInstance();
        ActivityStack.getInstance().activities.clear();
    }

    /** ARouter initialises once per JVM and keeps the first test's Application for context-less navigation. */
    private static void pointRouterAt(Application app) {
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void unknownSavedToken_logsOutAndOpensLogin() throws Exception {
        // consent and login saved on an earlier start: the Application starts the SDKs (RenneVelApplication)
        MMKVHelper.setUserPrivacyProtocol(true);
        SdkInitHelper.init(RuntimeEnvironment.getApplication());
        UserManager.getInstance().setSessionToken("tk-expired-0123456789abcdef0123456789abcdef0123");
        int before = StubServerSupport.server().hits("/v5/ucToken/refreshToken");

        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // the account check runs beside the token check and may open another page first
        Intent next = null;
        long end = System.currentTimeMillis() + 10_000;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent i : new Intent[]{shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(),
                    shadowOf(activity).getNextStartedActivity()}) {
                if (i != null && i.getComponent() != null
                        && LoginActivity.class.getName().equals(i.getComponent().getClassName())) {
                    next = i;
                }
            }
            Thread.sleep(20);
        }

        // the token check asks once; the account check's refusal may ask again through the token error handler
        assertTrue(StubServerSupport.server().hits("/v5/ucToken/refreshToken") > before);
        assertNotNull("login page not opened", next);
        assertFalse(UserManager.getInstance().isLoggedIn());
    }
}
