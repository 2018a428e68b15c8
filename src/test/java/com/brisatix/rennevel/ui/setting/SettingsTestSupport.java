package com.brisatix.rennevel.ui.setting;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.data.model.Merchant;
import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.data.model.UserInfo;
import com.brisatix.rennevel.ui.login.LoginActivity;
import com.brisatix.rennevel.ui.login.LoginFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.cache.local.UserManager;
import app.core.main.track.SdkInitHelper;
import app.core.navigation.router.Router;
import app.device.ui.ActivityStack;
import app.presenter2.SessionStartTask;
import app.session.UserSession;
import app.session.storage.PreferenceStore;

/** What the settings tests share: a clean app state, a signed-in seed user, pages opened through the router. */
final class SettingsTestSupport {

    private SettingsTestSupport() {
    }

    /** Robolectric keeps statics between tests: this app's stores, no session, consent given and the SDKs started. */
    static void reset() throws Exception {
        StubServerSupport.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        UserManager.instance = null;
        UserSession.INSTANCE = null;
        PreferenceStore.clearInstance();
        PreferenceStore.initDefault(app);
        ActivityStack.getInstance().activities.clear();
        MMKVHelper.setUserPrivacyProtocol(true);
        SdkInitHelper.init(app);
        // ARouter initialises once per JVM and keeps the first test's Application
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
    }

    static void tearDown() {
        MMKVHelper.setUserPrivacyProtocol(false);
        UserSession.getInstance().clear();
        PreferenceStore.clearInstance();
        ActivityStack.getInstance().activities.clear();
    }

    /** A session of the seed user of account 138000000NN (its seeded app token), as a login leaves it. */
    static void signIn(String n, String role, String merchantId) {
        UserManager.getInstance().setSessionToken("seed-app-token-10" + n);
        User user = new User();
        user.admin = new UserInfo();
        user.admin.id = "mu-20" + n;
        user.admin.uc_user_id = "uc-10" + n;
        user.admin.cellphone = "138000000" + n;
        user.admin.role = role;
        user.merchant = new Merchant();
        user.merchant.id = merchantId;
        user.store_list = Collections.singletonList(new Store());
        UserManager.getInstance().setUser(user);
    }

    /** Navigates to path through the app's router and creates the page it starts. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A open(String path, Bundle extras) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // pages started before (by an earlier step) are not the one asked for
        while (shadowOf(app).getNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        Router.getInstance().build(path).withExtras(extras == null ? new Bundle() : extras).navigate(app);
        Intent started = nextStarted(app);
        // nor is a home page that an earlier login started late, after the pages above were taken
        while (started != null && "com.brisatix.rennevel.ui.main.MainActivity".equals(started.getComponent().getClassName())) {
            started = nextStarted(app);
        }
        assertNotNull("router opened no page for " + path, started);
        return (A) Robolectric.buildActivity((Class<A>) Class.forName(started.getComponent().getClassName()), started).setup().get();
    }

    /** The next activity the app or activity started, waiting for it. */
    static Intent nextStarted(Activity from) throws Exception {
        Intent[] found = new Intent[1];
        idleUntil(() -> (found[0] = shadowOf(from).getNextStartedActivity()) != null
                || (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    static Intent nextStarted(Application app) throws Exception {
        Intent[] found = new Intent[1];
        idleUntil(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Runs the main looper until condition holds (or 10 s pass); the network answers on other threads. */
    static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** ToastManager shows its own toast view: the text of the latest one, null if none. */
    static String latestToast() {
        Toast shown = ShadowToast.getLatestToast();
        return shown == null ? null : ((TextView) shown.getView().findViewById(R.id.widget_toast_text)).getText().toString();
    }

    /**
     * Logs in at /page/login as a user types it: the session token the app keeps afterwards, or
     * null when the login is refused (the server's message is then the latest toast).
     */
    static String login(String account, String password) throws Exception {
        // a page's own move to the next page (SessionStartTask) ends first
        idleUntil(() -> !SessionStartTask.getNavigating().get());
        UserSession.getInstance().clear();
        UserManager.instance = null;
        ShadowToast.reset();
        LoginActivity page = open("/page/login", null);
        LoginFragment form = fragment(page, LoginFragment.class);
        form.wivPhone.getInput().setText(account);
        form.etPassword.setText(password);
        shadowOf(Looper.getMainLooper()).idle();
        form.btnLogin.performClick();
        idleUntil(() -> token() != null || "账号或密码错误".equals(latestToast()) || "账号不存在".equals(latestToast()));
        // the router opens no second login page over this one
        page.finish();
        ActivityStack.getInstance().activities.remove(page);
        return token();
    }

    private static String token() {
        String token = UserManager.getInstance().getSessionToken();
        return token != null && token.startsWith("tk-") ? token : null;
    }

    /** The texts a view tree shows, in order, each in [brackets]. */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** The shown view in a tree whose text is text, or null. */
    static View viewWithText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first fragment of type in the page. */
    static <F extends Fragment> F fragment(FragmentActivity page, Class<F> type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + page);
    }
}
