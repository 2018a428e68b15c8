package com.brisatix.rennevel.ui.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.data.model.User;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.cache.local.UserManager;
import app.core.main.track.SdkInitHelper;
import app.core.navigation.router.Router;
import app.device.ui.ActivityStack;
import app.session.UserSession;
import app.session.storage.PreferenceStore;

/**
 * What the finance tests share: the seed user's session signed in (its app token, and the
 * account the server answers for it), a page opened through the router, waiting on the screen.
 */
public final class FinancePages {

    public static final String SEED_TOKEN = "seed-app-token-1001";

    private FinancePages() {
    }

    /** Fresh stores, consent given, the seed user's session and account saved as after a login. */
    public static void signIn() throws Exception {
        signIn(SEED_TOKEN);
    }

    /** As {@link #signIn()}, for the seed user whose app token this is. */
    public static void signIn(String token) throws Exception {
        StubServerSupport.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        UserManager.instance = null;
        UserSession.INSTANCE = null;
        PreferenceStore.clearInstance();
        PreferenceStore.initDefault(app);
        ActivityStack.getInstance().activities.clear();
        MMKVHelper.setUserPrivacyProtocol(true);
        SdkInitHelper.init(app);
        UserManager.getInstance().setSessionToken(token);
        JsonObject account = ask("/V2/Users/getAccount", token).getAsJsonObject("data");
        UserManager.getInstance().setUser(new Gson().fromJson(account, User.class));
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
    }

    /** The stub server's answer to a GET of path with the seed session's token. */
    public static JsonObject ask(String pathAndQuery) throws Exception {
        return ask(pathAndQuery, SEED_TOKEN);
    }

    private static JsonObject ask(String pathAndQuery, String token) throws Exception {
        String url = StubServerSupport.server().baseUrl() + pathAndQuery + (pathAndQuery.contains("?") ? "&" : "?")
                + "token=" + token;
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8))
                    .getAsJsonObject();
        }
    }

    public static void signOut() {
        MMKVHelper.setUserPrivacyProtocol(false);
        UserSession.getInstance().clear();
        PreferenceStore.clearInstance();
        ActivityStack.getInstance().activities.clear();
    }

    /** Opens path through the router and builds the activity it started. */
    public static <T extends Activity> T open(String path, Class<T> page) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().build(path).navigate(app);
        return started(page);
    }

    /** The intent of the next activity the app started. */
    public static Intent nextStarted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertNotNull("no page opened", started);
        return started;
    }

    /** The next activity the app started, built and shown. */
    public static <T extends Activity> T started(Class<T> page) throws Exception {
        Intent started = nextStarted();
        assertEquals(page.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(page, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Idles the main looper until done holds (the server answers on other threads), at most 10 s. */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; server: " + serverState());
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String serverState() {
        try {
            return ask("/__state").get("data").toString();
        } catch (Exception e) {
            return e.toString();
        }
    }

    /** Every text shown under root, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }
}
