package com.brisatix.rennevel.ui.login;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.MessageQueue;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.ui.login.preview.LoginPreviewActivity;
import com.brisatix.rennevel.ui.login.preview.LoginPreviewFragment;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.weltanix.lakala.wxapi.WXEntryActivity;
import com.weltanix.lakala.wxapi.WXEntryActivityTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.cache.local.UserManager;
import app.core.main.track.SdkInitHelper;
import app.core.navigation.router.Router;
import app.device.ui.ActivityStack;
import app.display.ToastManager;
import app.login.onekey.OneLoginDispatcher;
import app.login2.LoginManager;
import app.login3.OclApi;
import app.login3.SubLoginConfig;
import app.platform.UnicomLoginHelper;
import app.session.UserSession;
import app.session.storage.PreferenceStore;
import app.verification.VerifyManager;
import login.session.LoginSession;

/** What the login part's tests share: a clean start after the privacy consent, waiting, pages, toasts. */
final class LoginTestSupport {

    private LoginTestSupport() {
    }

    /** Robolectric keeps statics between tests: this app's stores, no session, SDKs started after consent. */
    static void cleanStart() {
        Application app = RuntimeEnvironment.getApplication();
        UserManager.instance = null;
        UserSession.INSTANCE = null;
        LoginSession.instance = null;
        VerifyManager.instance = null;
        // the toast view is made once, with the Application of the test that made it
        ToastManager.reset();
        PreferenceStore.clearInstance();
        PreferenceStore.initDefault(app);
        ActivityStack.getInstance().activities.clear();
        MMKVHelper.setUserPrivacyProtocol(true);
        SdkInitHelper.init(app);
        pointRouterAt(app);
    }

    static void tearDown() {
        ToastManager.reset();
        MMKVHelper.setUserPrivacyProtocol(false);
        UserSession.getInstance().clear();
        PreferenceStore.clearInstance();
        ActivityStack.getInstance().activities.clear();
    }

    /**
     * A SIM of the given operator (1 China Mobile, 2 China Unicom) in the carrier SDK stand-ins, the
     * carrier's config service answered by the stub server (the setting OclApi reads), and the one-click login set up again
     * as SdkInitHelper does after the consent (it runs once per JVM, with no SIM for earlier tests).
     */
    static void useCarrier(int operator) throws InterruptedException {
        AuthnHelper.setOperatorType(operator);
        System.setProperty(OclApi.HOST_PROPERTY, StubServerSupport.server().baseUrl());
        LoginManager.instance = null;
        SubLoginConfig.instance = null;
        UnicomLoginHelper.instance = null;
        OneLoginDispatcher.getInstance().init(RuntimeEnvironment.getApplication());
        assertTrue("carrier config not fetched", waitFor(() -> LoginManager.getInstance().initialized));
    }

    static void noCarrier() {
        AuthnHelper.setOperatorType(0);
        AuthnHelper.setToken(null);
        System.clearProperty(OclApi.HOST_PROPERTY);
    }

    /** Login preview: the access code is fetched on resume, then "account login" is tapped. */
    static LoginPreviewActivity accountLoginFromPreview() throws InterruptedException {
        LoginPreviewActivity preview = open("/page/login/preview", LoginPreviewActivity.class);
        LoginPreviewFragment fragment = fragment(preview, LoginPreviewFragment.class);
        assertTrue("no access code", waitFor(() -> Boolean.TRUE.equals(fragment.registerGray)));
        fragment.btnAccount.performClick();
        return preview;
    }

    /** Runs the main looper until the condition holds (10 s at most); returns whether it held. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return waitFor(condition, 10);
    }

    /** As above, for a chain of several server calls: seconds at most. */
    static boolean waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Runs the main queue's idle handlers, as the looper does when it has nothing else to do
     * (Robolectric's paused looper leaves them queued).
     */
    @SuppressWarnings("unchecked")
    static void runIdleHandlers() {
        try {
            MessageQueue queue = Looper.getMainLooper().getQueue();
            Field field = MessageQueue.class.getDeclaredField("mIdleHandlers");
            field.setAccessible(true);
            for (MessageQueue.IdleHandler handler : new ArrayList<>((ArrayList<MessageQueue.IdleHandler>) field.get(queue))) {
                if (!handler.queueIdle()) {
                    queue.removeIdleHandler(handler);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity started by the app or by one of the given pages, of the given class. */
    static Intent waitForStart(Class<? extends Activity> page, Activity... from) throws InterruptedException {
        Intent[] found = new Intent[1];
        StringBuilder others = new StringBuilder();
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            for (int i = 0; next == null && i < from.length; i++) {
                next = shadowOf(from[i]).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null && page.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            } else if (next != null) {
                others.append(' ').append(next.getComponent() == null ? next.getAction() : next.getComponent().getShortClassName());
            }
            return found[0] != null;
        });
        assertNotNull(page.getSimpleName() + " not started; started:" + others + "; last toast: " + latestToast(), found[0]);
        return found[0];
    }

    /** The login page ("/page/login", through the router) with the account and password sent. */
    static LoginActivity passwordLogin(String account, String password) throws InterruptedException {
        LoginActivity login = open("/page/login", LoginActivity.class);
        LoginFragment form = fragment(login, LoginFragment.class);
        form.wivPhone.getInput().setText(account);
        form.etPassword.setText(password);
        form.btnLogin.performClick();
        return login;
    }

    /** "WeChat login" tapped on the login page, and WeChat's answer with the auth code handed to WXEntryActivity. */
    static LoginActivity weChatLogin(String authCode) throws InterruptedException {
        LoginActivity login = open("/page/login", LoginActivity.class);
        fragment(login, LoginFragment.class).llWechatLogin.performClick();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = authCode;
        Robolectric.buildActivity(WXEntryActivity.class, WXEntryActivityTest.fromWeChat(resp, WXEntryActivity.class)).setup();
        return login;
    }

    /** Opens a page path through the router, then builds the page it started. */
    static <T extends Activity> T open(String path, Class<T> page) throws InterruptedException {
        Router.getInstance().build(path).navigate(RuntimeEnvironment.getApplication());
        return start(waitForStart(page), page);
    }

    static <T extends Activity> T start(Intent intent, Class<T> page) {
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    static <F extends Fragment> F fragment(FragmentActivity page, Class<F> type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (F) f;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** ToastManager shows its own toast view: the text of the latest one, null if none. */
    static String latestToast() {
        Toast shown = ShadowToast.getLatestToast();
        if (shown == null) {
            return null;
        }
        if (shown.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView text = shown.getView().findViewById(R.id.widget_toast_text);
        return text == null ? ShadowToast.getTextOfLatestToast() : text.getText().toString();
    }

    /** The texts of the dialogs on screen, one after the other ("" if none). */
    static String dialogText() {
        StringBuilder texts = new StringBuilder();
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                collectTexts(dialog.getWindow().getDecorView(), texts);
            }
        }
        return texts.toString();
    }

    private static void collectTexts(android.view.View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    /** ARouter initialises once per JVM and keeps the first test's Application for context-less navigation. */
    static void pointRouterAt(Application app) {
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
