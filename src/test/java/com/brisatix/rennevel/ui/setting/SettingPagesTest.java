/*
 * Opens each account setting page at its route as a signed-in seed user and works it the way a
 * user would, typing into its fragment's fields and tapping views found by their shown text. Steps
 * that start another page are followed through next, which checks the started class and builds
 * that page from the started intent, so its extras reach it. Results come back from the stub
 * server on other threads, so each check waits with idleUntil. Outcomes are read from toasts,
 * cached settings, the stub server's hit counts and its test-only endpoints, and from logging in
 * again afterwards.
 */
package com.brisatix.rennevel.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.data.model.SkinInfo;
import com.brisatix.rennevel.ui.setting.authorization.AuthorizationActivity;
import com.brisatix.rennevel.ui.setting.authorization.fingerprint.FingerprintActivity;
import com.brisatix.rennevel.ui.setting.common.font.FontSettingActivity;
import com.brisatix.rennevel.ui.setting.password.authcode.AuthCodeActivity;
import com.brisatix.rennevel.ui.setting.password.authcode.AuthCodeFragment;
import com.brisatix.rennevel.ui.setting.password.login.reset.ResetLoginPasswordActivity;
import com.brisatix.rennevel.ui.setting.password.login.reset.ResetLoginPasswordFragment;
import com.brisatix.rennevel.ui.setting.password.manager.old.ChangeManagerPasswordActivity;
import com.brisatix.rennevel.ui.setting.password.manager.old.ChangeManagerPasswordFragment;
import com.brisatix.rennevel.ui.setting.password.manager.safety.WithdrawCardSafetyActivity;
import com.brisatix.rennevel.ui.setting.password.manager.safety.WithdrawCardSafetyFragment;
import com.brisatix.rennevel.ui.setting.phone.ChangePhoneActivity;
import com.brisatix.rennevel.ui.setting.phone.ChangePhoneFragment;
import com.brisatix.rennevel.ui.setting.service.ServiceActivity;
import com.brisatix.rennevel.ui.setting.service.ServiceFragment;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import stubserver.LoginEndpoints;
import java.nio.charset.StandardCharsets;

/**
 * The account setting pages opened at their routes: the font size, the authorizations list, the
 * change of phone (through its code page, the manager password (past its forgot link) and a new login password), the service setting and the withdraw card's safety check.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest extends SettingsTestBase {

    @Before
    public void signIn() {
        SettingsTestSupport.signIn("01", "super_admin", "m-3001");
        // Toasts left by earlier tests are dropped, so latestToast only sees this test's messages.
        ShadowToast.reset();
    }

    @Test
    public void fontSize_pickedIsKeptAndShown() throws Exception {
        FontSettingActivity page = SettingsTestSupport.open("/page/setting/font", null);
        // viewWithText gives null when no shown view has the label, so a missing option ends in a
        // NullPointerException here.
        SettingsTestSupport.viewWithText(page.getWindow().getDecorView(), "特大").performClick();
        // The tapped option is stored as font weight 2 and also turns dynamic font sizing on.
        assertEquals(2, SkinInfo.getFontWeight());
        assertTrue(SkinInfo.isFontDynamical());

        // A second page is built from scratch, so the selection it shows can only come from the
        // stored setting.
        FontSettingActivity again = SettingsTestSupport.open("/page/setting/font", null);
        assertTrue(SettingsTestSupport.viewWithText(again.getWindow().getDecorView(), "特大").isSelected());
        assertFalse(SettingsTestSupport.viewWithText(again.getWindow().getDecorView(), "标准").isSelected());
    }

    @Test
    public void authorizationsList_showsFingerprintAndOpensIt() throws Exception {
        AuthorizationActivity page = SettingsTestSupport.open("/page/authorizations/list", null);
        View root = page.getWindow().getDecorView();
        // texts wraps each shown text in brackets in tree order, so this pair means the status
        // text comes straight after the fingerprint label; on failure the message is the page's
        // whole text.
        assertTrue(SettingsTestSupport.texts(root), SettingsTestSupport.texts(root).contains("[指纹设置][未开启]"));
        page.findViewById(R.id.ll_authorization_fingerprint).performClick();
        // nextStarted looks in both the page's and the application's queue of started activities.
        assertEquals(FingerprintActivity.class.getName(), SettingsTestSupport.nextStarted(page).getComponent().getClassName());
    }

    @Test
    public void changePhone_codeManagerPasswordAndNewLoginPassword_thenSignsInWithIt() throws Exception {
        // not user 01, whose number the other tests here use
        SettingsTestSupport.signIn("52", "super_admin", "m-3052");
        // User 52 has cellphone 13800000052 and token seed-app-token-1052.
        ChangePhoneActivity page = SettingsTestSupport.open("/page/setting/changePhone", null);
        SettingsTestSupport.fragment(page, ChangePhoneFragment.class).etPhone.setText("13900000077");
        SettingsTestSupport.viewWithText(page.getWindow().getDecorView(), "获取验证码").performClick();
        AuthCodeActivity codePage = next(page, AuthCodeActivity.class);
        AuthCodeFragment code = SettingsTestSupport.fragment(codePage, AuthCodeFragment.class);
        assertEquals("ChangePhone", code.from);
        // The code typed is the one the stub issued for the new number.
        code.wacvInput.getEditText().setText(LoginEndpoints.lastCode("13900000077"));
        code.btnNext.performClick();

        ChangeManagerPasswordActivity manager = next(codePage, ChangeManagerPasswordActivity.class);
        // its forgot link opens the code page; back on the step, it goes on with the change of phone
        SettingsTestSupport.viewWithText(manager.getWindow().getDecorView(), "忘记管理密码").performClick();
        // The forgot link's page is built only to check its "from" value; the test then carries on
        // in the manager page.
        assertEquals("ManagerPassword", SettingsTestSupport.fragment(next(manager, AuthCodeActivity.class), AuthCodeFragment.class).from);
        // This password passes the manager check; the card safety test below uses the same value,
        // and 000000 is refused there.
        SettingsTestSupport.fragment(manager, ChangeManagerPasswordFragment.class).etPassword.setText("258369");
        SettingsTestSupport.viewWithText(manager.getWindow().getDecorView(), "下一步").performClick();
        ResetLoginPasswordFragment form = SettingsTestSupport.fragment(next(manager, ResetLoginPasswordActivity.class), ResetLoginPasswordFragment.class);
        form.wpvLogin.getEditText().setText("Pear20263");
        form.btnCommit.performClick();
        // Success shows only as a toast, so the wait is on its text.
        assertTrue(SettingsTestSupport.idleUntil(() -> "修改成功".equals(SettingsTestSupport.latestToast())));
        // Logging in with the new number and new password proves that both were saved.
        assertNotNull("new phone refused", SettingsTestSupport.login("13900000077", "Pear20263"));
    }

    /** The page the step started, created. */
    private static <A extends Activity> A next(Activity from, Class<A> type) throws Exception {
        // nextStarted gives null after its 10 s wait, and the dereference below then throws.
        Intent started = SettingsTestSupport.nextStarted(from);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void changePhone_numberInUseIsRefused() throws Exception {
        ChangePhoneActivity page = SettingsTestSupport.open("/page/setting/changePhone", null);
        // 13800000002 is seed user 02's cellphone, so this number is already taken.
        SettingsTestSupport.fragment(page, ChangePhoneFragment.class).etPhone.setText("13800000002");
        SettingsTestSupport.viewWithText(page.getWindow().getDecorView(), "获取验证码").performClick();
        assertTrue(SettingsTestSupport.idleUntil(() -> "该手机号已被使用".equals(SettingsTestSupport.latestToast())));
        // No code page may be started after the refusal.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void serviceSetting_switchIsSavedOnServer() throws Exception {
        ServiceActivity page = SettingsTestSupport.open("/page/setting/service", null);
        ServiceFragment service = SettingsTestSupport.fragment(page, ServiceFragment.class);
        // The row appears only after the server's answer, so its visibility also shows that
        // loading has finished.
        assertTrue("row not shown", SettingsTestSupport.idleUntil(() -> service.llCompactAccountBook.getVisibility() == View.VISIBLE));
        assertFalse(service.switchOn);
        service.ivSwitch.performClick();
        // Exactly one request must reach the stub for a single tap.
        assertTrue(SettingsTestSupport.idleUntil(() -> StubServerSupport.server().hits("/V2/Serve/setCompactAccountBook") == 1));

        ServiceActivity again = SettingsTestSupport.open("/page/setting/service", null);
        ServiceFragment reloaded = SettingsTestSupport.fragment(again, ServiceFragment.class);
        // The reopened page reads the switch again from the server, so true here shows the change
        // was kept there.
        assertTrue("switch not saved", SettingsTestSupport.idleUntil(() -> reloaded.switchOn));
    }

    @Test
    public void serviceSetting_hiddenFromCashier() throws Exception {
        // A cashier of the same merchant, m-3001.
        SettingsTestSupport.signIn("51", "cashier", "m-3001");
        ServiceActivity page = SettingsTestSupport.open("/page/setting/service", null);
        ServiceFragment service = SettingsTestSupport.fragment(page, ServiceFragment.class);
        // Waiting for the view model's value makes sure the visibility below is read after loading
        // rather than before it.
        assertTrue("not loaded", SettingsTestSupport.idleUntil(() -> service.getPresenter().viewModel.getAccountBook().getValue() != null));
        assertEquals(View.GONE, service.llCompactAccountBook.getVisibility());
    }

    @Test
    public void cardSafety_passwordThenCodeClosesWithOk() throws Exception {
        WithdrawCardSafetyActivity page = SettingsTestSupport.open("/page/card/safety", null);
        WithdrawCardSafetyFragment safety = SettingsTestSupport.fragment(page, WithdrawCardSafetyFragment.class);
        View root = page.getWindow().getDecorView();
        safety.etPassword.setText("000000");
        SettingsTestSupport.viewWithText(root, "下一步").performClick();
        // A wrong password only brings the toast; the code step must stay hidden.
        assertTrue(SettingsTestSupport.idleUntil(() -> "老板密码错误".equals(SettingsTestSupport.latestToast())));
        assertEquals(View.GONE, safety.llCodeStep.getVisibility());

        safety.etPassword.setText("258369");
        SettingsTestSupport.viewWithText(root, "下一步").performClick();
        assertTrue("no code step", SettingsTestSupport.idleUntil(() -> safety.llCodeStep.getVisibility() == View.VISIBLE));
        SettingsTestSupport.viewWithText(root, "获取验证码").performClick();
        String[] code = new String[1];
        // The one-slot array lets the lambda hand the code out; the wait continues while the stub
        // returns an empty code.
        assertTrue("no code sent", SettingsTestSupport.idleUntil(() -> !(code[0] = sentCode("13800000001")).isEmpty()));
        safety.etCode.setText(code[0]);
        SettingsTestSupport.viewWithText(root, "提交").performClick();
        assertTrue("page not closed", SettingsTestSupport.idleUntil(page::isFinishing));
        // The page closes with RESULT_OK once the code is accepted.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    private static String sentCode(String cellphone) {
        try {
            // /__settings/cardCode exists only on the stub server and returns, under "data", the
            // code last sent to that cellphone.
            String url = StubServerSupport.server().baseUrl() + "/__settings/cardCode?cellphone=" + cellphone;
            return JsonParser.parseString(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("data").getAsString();
        } catch (Exception e) {
            // Any I/O or parse error fails the test at once instead of letting the wait retry.
            throw new AssertionError(e);
        }
    }
}
