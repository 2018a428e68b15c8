package com.brisatix.rennevel.ui.store;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.data.model.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import app.cache.local.UserManager;
import app.core.main.track.SdkInitHelper;
import app.core.navigation.router.Router;
import app.device.ui.ActivityStack;
import app.session.UserSession;
import app.session.storage.PreferenceStore;
import login.session.LoginSession;

/** Shared steps of the store part's tests: a signed-in seed user, router navigation, waiting. */
public final class StorePart {

    private StorePart() {
    }

    /** Fresh stores and no session (Robolectric keeps statics between tests), SDKs started. */
    public static void reset() {
        UserManager.instance = null;
        UserSession.INSTANCE = null;
        PreferenceStore.clearInstance();
        PreferenceStore.initDefault(RuntimeEnvironment.getApplication());
        ActivityStack.getInstance().activities.clear();
        MMKVHelper.setUserPrivacyProtocol(true);
        SdkInitHelper.init(RuntimeEnvironment.getApplication());
    }

    public static void tearDown() {
        MMKVHelper.setUserPrivacyProtocol(false);
        UserSession.getInstance().clear();
        PreferenceStore.clearInstance();
        ActivityStack.getInstance().activities.clear();
    }

    /**
     * Signs the seed user in as the login page does: the token from v5/appUser/login, the account
     * from V2/Users/getAccount with the merchant's open stores, both kept by UserManager and the
     * login session; role overrides the account's role.
     */
    public static User signIn(String role) throws Exception {
        String base = StubServerSupport.server().baseUrl();
        JSONObject login = JSON.parseObject(post(base + "/v5/appUser/login",
                "{\"username\":\"13800000001\",\"password\":\"" + md5("abc123456") + "\"}"));
        String token = login.getJSONObject("data").getJSONObject("mchUserTokenInfo").getString("token");
        JSONObject account = JSON.parseObject(post(base + "/V2/Users/getAccount?username=" + token, ""));
        User user = account.getJSONObject("data").toJavaObject(User.class);
        if (role != null) {
            user.admin.role = role;
        }
        UserManager.getInstance().setSessionToken(token);
        UserManager.getInstance().setUser(user);
        LoginSession.getInstance().setToken(token);
        LoginSession.getInstance().setUser(user);
        return user;
    }

    /** Navigates through the app's router and builds the page it started. */
    public static <A extends Activity> A open(String path, Bundle extras, Class<A> page) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        Router.getInstance().build(path).with(extras == null ? new Bundle() : extras).navigate(app);
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("router opened no page for " + path, started);
        A activity = Robolectric.buildActivity(page, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The next page the activity (or the app, for context-less routes) started, waiting for the router. */
    public static Intent nextStarted(Activity from) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(from).getNextStartedActivity();
            next = next != null ? next : shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Runs the main looper until the condition holds (network answers come on pool threads). */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Clicks the view showing text in the dialog on screen. */
    public static void clickInDialog(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        android.view.View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in the dialog", view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static android.view.View find(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the latest toast of the app's ToastManager, null if none. */
    public static String latestToast() {
        Toast shown = ShadowToast.getLatestToast();
        return shown == null || shown.getView() == null ? null
                : ((TextView) shown.getView().findViewById(R.id.widget_toast_text)).getText().toString();
    }

    /** Whether the seed account logs in with this password now (v5/appUser/login answers a token). */
    public static boolean canLogIn(String password) throws Exception {
        String answer = post(StubServerSupport.server().baseUrl() + "/v5/appUser/login",
                "{\"username\":\"13800000001\",\"password\":\"" + md5(password) + "\"}");
        return "10000".equals(JSON.parseObject(answer).getString("code"));
    }

    /** Sets the seed account's password back through the reset endpoint (the server is shared by all tests). */
    public static void setPassword(String password) throws Exception {
        String token = UserManager.getInstance().getSessionToken();
        HttpURLConnection c = (HttpURLConnection) new URL(StubServerSupport.server().baseUrl()
                + "/v5/multiMerchant/updateLoginPassword?token=" + token + "&new_password=" + password).openConnection();
        c.setRequestMethod("POST");
        c.getInputStream().close();
    }

    /** The stub server's answer to a GET of path with the signed-in session's token. */
    public static String serverGet(String path) throws Exception {
        return get(StubServerSupport.server().baseUrl() + path + (path.contains("?") ? "&" : "?")
                + "token=" + UserManager.getInstance().getSessionToken());
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
