package com.brisatix.rennevel.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.ui.login.LoginActivity;
import com.brisatix.rennevel.ui.login.LoginFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.cache.local.UserManager;
import app.core.main.track.SdkInitHelper;
import app.core.navigation.router.Router;
import app.device.ui.ActivityStack;
import app.main.home.MainTabManager;
import app.session.UserSession;
import app.session.storage.PreferenceStore;

/** The way into the home for the home tests: a fresh start, the login page, a password login. */
final class HomeTestSupport {

    private HomeTestSupport() {
    }

    /** Robolectric keeps statics between tests: this app's stores, no session, no tabs. */
    static void freshStart() throws Exception {
        StubServerSupport.ensureStarted();
        UserManager.instance = null;
        UserSession.INSTANCE = null;
        MainTabManager.instance = null;
        app.ui.dialog.DialogQueue.instance = null;
        PreferenceStore.clearInstance();
        PreferenceStore.initDefault(RuntimeEnvironment.getApplication());
        ActivityStack.getInstance().activities.clear();
        MMKVHelper.setUserPrivacyProtocol(true);
        SdkInitHelper.init(RuntimeEnvironment.getApplication());
        // ARouter initialises once per JVM and keeps the first test's Application
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    static void tearDown() {
        MMKVHelper.setUserPrivacyProtocol(false);
        UserSession.getInstance().clear();
        PreferenceStore.clearInstance();
        ActivityStack.getInstance().activities.clear();
    }

    /** Opens /page/login through the router, logs in with the password and opens what login started. */
    static MainActivity loginToHome(String account, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().build("/page/login").navigate(app);
        Intent started = nextStarted(null);
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        idle();
        LoginFragment form = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment) {
                form = (LoginFragment) f;
            }
        }
        assertNotNull(form);
        form.wivPhone.getInput().setText(account);
        form.etPassword.setText(password);
        idle();
        form.btnLogin.performClick();
        Intent home = nextStarted(page);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        idle();
        return main;
    }

    /**
     * Answers the home's location prompt (request code 6 of MainLocationPresenter) the way the
     * system would, after the user allowed or refused it.
     */
    static void answerLocationPrompt(MainActivity main, boolean allow) {
        String[] asked = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION};
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        }
        int result = allow ? android.content.pm.PackageManager.PERMISSION_GRANTED : android.content.pm.PackageManager.PERMISSION_DENIED;
        main.onRequestPermissionsResult(6, asked, new int[]{result, result});
        idle();
    }

    /** The next page of the app started from the activity (or the application), waiting for async work. */
    static Intent nextStarted(Activity from) throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            idle();
            if (from != null) {
                started = shadowOf(from).getNextStartedActivity();
            }
            if (started == null) {
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (started != null && started.getComponent() == null) {
                // an implicit intent (a system page) is not one of the app's pages
                started = null;
            }
            if (started == null) {
                Thread.sleep(20);
            }
        }
        assertNotNull("no page was started", started);
        return started;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper, one frame on, so that layout passes (and the list's rows) happen. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(17));
    }
}
