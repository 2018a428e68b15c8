/*
 * Opens the login page through the app router and drives LoginFragment's form against the stub
 * server, covering a refused password, an accepted one that stores the token and starts
 * MainActivity, and the protocol dialog. Because Robolectric keeps statics between tests in one
 * JVM, setUp and tearDown reset the user manager, session, preference store and activity stack;
 * setUp also saves privacy consent and starts the SDKs, as the app does once consent is given.
 * Answers come asynchronously, so the waits poll the main looper in 20 ms steps, at most 500
 * times, or about 10 s.
 */
package com.brisatix.rennevel.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.main.MainActivity;
import com.brisatix.rennevel.cache.service.MMKVHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.cache.local.UserManager;
import app.core.main.track.SdkInitHelper;
import app.device.ui.ActivityStack;
import app.session.UserSession;
import app.session.storage.PreferenceStore;
import app.core.navigation.router.Router;

/**
 * "/page/login" opened through the router: account + password go to v5/appUser/login; a wrong
 * password shows the server's message and the page stays, the right one saves the issued token.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Before
    public void setUp() {
        // Robolectric keeps statics between tests: start with this app's stores and no session;
        // the login page is reached after the privacy consent, which started the SDKs
        UserManager.instance = null;
        // Cleared together with UserManager.instance, so no user or session left by another test
        // carries over.
        UserSession.INSTANCE = null;
        PreferenceStore.clearInstance();
        // Set up again right after being cleared, before anything in the test reads preferences.
        PreferenceStore.initDefault(RuntimeEnvironment.getApplication());
        ActivityStack.getInstance().activities.clear();
        MMKVHelper.setUserPrivacyProtocol(true);
        // Consent is saved first, then the SDKs are started, matching what happens before the
        // login page is reached.
        SdkInitHelper.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Consent is withdrawn so that a test run after this one does not start as if it had been
        // given.
        MMKVHelper.setUserPrivacyProtocol(false);
        UserSession.getInstance().clear();
        PreferenceStore.clearInstance();
        ActivityStack.getInstance().activities.clear();
    }

    @Test
    public void wrongPassword_showsServerMessage_andStays() throws Exception {
        LoginActivity page = openLoginPage();
        login(page, "13800000001", "wrong-pass");

        String toast = null;
        // the page's own placeholder request may toast too: wait for the login answer
        for (int i = 0; i < 500 && !"账号或密码错误".equals(toast); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            toast = latestToast();
            Thread.sleep(20);
        }
        assertEquals("账号或密码错误", toast);
        // A refused login must leave the page open rather than finishing it.
        assertFalse(page.isFinishing());
        assertNotNull(StubServerSupport.server().lastRequest("/v5/appUser/login"));
    }

    @Test
    public void rightPassword_savesIssuedToken_andOpensHome() throws Exception {
        LoginActivity page = openLoginPage();
        login(page, "13800000001", "abc123456");

        String token = null;
        // The loop waits for a token with the server's prefix, not just any token, so a leftover
        // value cannot pass.
        for (int i = 0; i < 500 && (token == null || !token.startsWith("tk-uc-1001-")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            token = UserManager.getInstance().getSessionToken();
            Thread.sleep(20);
        }
        assertNotNull("no session token; last toast: " + latestToast(), token);
        assertTrue("token not issued by the server: " + token, token.startsWith("tk-uc-1001-"));
        // and the home opens
        Intent home = null;
        for (int i = 0; i < 500 && home == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The home may be started from the page or from the application context, so both
            // shadows are checked on each pass.
            home = shadowOf(page).getNextStartedActivity();
            home = home != null ? home : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("the home did not open", home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void protocolText_showsTheProtocolLinks() throws Exception {
        LoginActivity page = openLoginPage();
        LoginFragment form = null;
        // If more than one LoginFragment is attached, the last one in the list is used.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment) {
                form = (LoginFragment) f;
            }
        }
        assertNotNull(form);
        form.tvProtocol.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog opened", shown);
        assertTrue("the protocol dialog is not showing", shown.isShowing());
        // The protocol view's id comes from another module's R class, so that dialog's layout is
        // the one that must be showing.
        assertNotNull(shown.findViewById(com.weltanix.lakala.R.id.tv_user_protocol));
    }

    /** ToastManager shows its own toast view: the text of the latest one, null if none. */
    private static String latestToast() {
        Toast shown = ShadowToast.getLatestToast();
        // The text is read from the custom toast view's text id rather than from the toast itself;
        // null when no toast has been shown.
        return shown == null ? null : ((TextView) shown.getView().findViewById(R.id.widget_toast_text)).getText().toString();
    }

    private static LoginActivity openLoginPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Done before navigating, so the router resolves the page with this test's Application.
        pointRouterAt(app);
        Router.getInstance().build("/page/login").navigate(app);
        Intent started = null;
        // The router starts the page from the application context, so the application shadow's
        // started activities are polled.
        for (int i = 0; i < 500 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("router opened no page", started);
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // The page is built from the captured intent, so whatever extras the router put on it
        // reach the activity.
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static void login(LoginActivity page, String account, String password) {
        LoginFragment form = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment) {
                form = (LoginFragment) f;
            }
        }
        assertNotNull(form);
        form.wivPhone.getInput().setText(account);
        form.etPassword.setText(password);
        // Idling lets the form react to the typed text before the login button is checked to be
        // enabled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("login button disabled", form.btnLogin.isEnabled());
        form.btnLogin.performClick();
    }

    /** ARouter initialises once per JVM and keeps the first test's Application for context-less navigation. */
    private static void pointRouterAt(Application app) throws ReflectiveOperationException {
        // mContext is a static field, so it is set with a null receiver; a missing class or field
        // throws, and the exception goes to the caller.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
    }
}
