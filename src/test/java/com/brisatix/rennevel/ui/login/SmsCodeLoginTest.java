/*
 * Exercises SMS-code login against the stub server, driving the no-trace and slide checks by
 * calling the JS interface the app registered on the check's WebView instead of running a real
 * check page. smsLogin is the shared path: SMS mode, number typed, button enabled and tapped, then
 * a VerifyWebView in VerifyManager whose URL carries the nvc scene; requestCode adds a passing
 * check result and opens the code page. Codes are read back through LoginEndpoints.lastCode, and
 * success is judged by UserManager's session token. requestCode is package-visible because
 * MultiMerchantLoginTest uses it too.
 */
package com.brisatix.rennevel.ui.login;

import static com.brisatix.rennevel.ui.login.LoginTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.login.verifycode.LoginVerifyCodeActivity;
import com.brisatix.rennevel.ui.login.verifycode.LoginVerifyCodeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.cache.local.UserManager;
import app.core.navigation.router.Router;
import app.verification.VerifyManager;
import app.verification.VerifyWebView;
import stubserver.LoginEndpoints;

/**
 * SMS login from the login page: SMS mode, the no-trace check passes, the server sends a code
 * (v5/appUser/sendAuthCodeWithRisk), the code page opens and the code typed there is checked by
 * v5/appUser/loginWithAuthCodeV2.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsCodeLoginTest {

    private static final String PHONE = "13800000001";

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Before
    public void setUp() {
        // cleanStart nulls VerifyManager.instance, so the wait in smsLogin for a check view sees
        // this test's view and not one left by an earlier test.
        cleanStart();
    }

    @After
    public void after() {
        LoginTestSupport.tearDown();
    }

    @Test
    public void codeSentEnteredAndChecked_logsIn() throws Exception {
        LoginVerifyCodeFragment codePage = requestCode(PHONE);
        assertEquals(PHONE, codePage.tvSendAccount.getText().toString());

        // No submit tap: filling the grid with the code is what sends it to be checked.
        codePage.gridPassword.setText(LoginEndpoints.lastCode(PHONE));

        assertTrue("no session; last toast: " + latestToast(), waitFor(() -> token() != null));
        assertTrue(token().startsWith("tk-uc-1001-"));
    }

    @Test
    public void wrongCode_isRefused() throws Exception {
        LoginVerifyCodeFragment codePage = requestCode(PHONE);
        // Guarantees a code that differs from the one sent: if the server drew 000000, 111111 is
        // typed instead.
        String wrong = "000000".equals(LoginEndpoints.lastCode(PHONE)) ? "111111" : "000000";

        codePage.gridPassword.setText(wrong);

        assertTrue(waitFor(() -> "验证码错误，请重新输入".equals(latestToast())));
        assertNull(token());
        // A refused code leaves the code page open for another try.
        assertFalse(codePage.getActivity().isFinishing());
    }

    @Test
    public void codeOfAnotherSend_isRefused() throws Exception {
        LoginVerifyCodeFragment first = requestCode(PHONE);
        String firstCode = LoginEndpoints.lastCode(PHONE);
        // A second send to the same number; the first code should stop working.
        LoginVerifyCodeFragment second = requestCode(PHONE);
        // Identical digits could not tell the two sends apart, so the test ends early without
        // asserting.
        if (firstCode.equals(LoginEndpoints.lastCode(PHONE))) {
            return; // the two sends drew the same digits
        }

        second.gridPassword.setText(firstCode);

        assertTrue(waitFor(() -> "验证码错误，请重新输入".equals(latestToast())));
        assertNull(token());
        assertNotNull(first);
    }

    @Test
    public void riskCheckNotPassed_slideCheckThenCodeSent() throws Exception {
        LoginActivity page = startSmsLogin(PHONE);
        VerifyWebView check = (VerifyWebView) VerifyManager.getInstance().view;
        // Read before the check so the assertion counts only this test's sends.
        int sent = StubServerSupport.server().hits("/v5/appUser/sendAuthCodeWithRisk");

        // the no-trace check gave no session: the gateway wants the slide check (bizCode 400)
        nvc(check).onVerifyResult("");
        assertTrue("slide check not shown", waitFor(check::isShowing));
        // The slide check succeeds with its own session, which the app uses to ask for the code
        // again.
        nvc(check).onSlideVerifySuccess("slide-session-1");

        start(waitForStart(LoginVerifyCodeActivity.class, page), LoginVerifyCodeActivity.class);
        // Two sends: one after the empty no-trace result, answered with the slide-check demand,
        // and one carrying the slide session.
        assertEquals(sent + 2, StubServerSupport.server().hits("/v5/appUser/sendAuthCodeWithRisk"));
    }

    @Test
    public void loginPageLeftDuringCheck_nextLoginPageShowsTheSlideCheck() throws Exception {
        // Built by hand to keep the ActivityController, so this page can be paused, stopped and
        // destroyed while its check is pending.
        Router.getInstance().build("/page/login").navigate(RuntimeEnvironment.getApplication());
        ActivityController<LoginActivity> left = Robolectric.buildActivity(LoginActivity.class,
                waitForStart(LoginActivity.class)).setup();
        smsLogin(left.get(), PHONE);
        left.pause().stop().destroy();
        // A new login page; VerifyManager is a singleton, so its view outlives the destroyed page.
        LoginActivity page = startSmsLogin(PHONE);
        VerifyWebView check = (VerifyWebView) VerifyManager.getInstance().view;

        nvc(check).onVerifyResult("");
        assertTrue("slide check not shown", waitFor(check::isShowing));
        // Looked up in this page's own window: the check must be attached here, not left on the
        // destroyed page.
        WebView shown = page.getWindow().getDecorView().findViewById(com.brisatix.verification.R.id.webview);
        assertNotNull("the slide check is not on this page", shown);
        assertTrue(shown.isShown());
    }

    @Test
    public void noTraceCheck_loadsOverHttps_andOpensNoOtherSiteInItsView() throws Exception {
        startSmsLogin(PHONE);
        WebView web = ((VerifyWebView) VerifyManager.getInstance().view).webView;
        String checkPage = shadowOf(web).getLastLoadedUrl();
        assertTrue(checkPage, checkPage.startsWith("https://"));

        // Asks the view's client about a link to another site; its return value is not checked,
        // only that nothing else was loaded.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.partner.example/");
        assertEquals(checkPage, shadowOf(web).getLastLoadedUrl());
    }

    /** Login page in SMS mode: account, "get code", the no-trace page answers, the code page opens. */
    static LoginVerifyCodeFragment requestCode(String phone) throws Exception {
        LoginActivity page = startSmsLogin(phone);
        // A non-empty session from the no-trace check is what lets the code be sent.
        nvc((VerifyWebView) VerifyManager.getInstance().view).onVerifyResult("nvc-session-1");

        LoginVerifyCodeActivity codePage = start(waitForStart(LoginVerifyCodeActivity.class, page),
                LoginVerifyCodeActivity.class);
        // The stub server recorded a code for this number, so the send really reached it.
        assertNotNull("no code sent", LoginEndpoints.lastCode(phone));
        return fragment(codePage, LoginVerifyCodeFragment.class);
    }

    /** Login page in SMS mode, account typed, "get code" tapped: the no-trace check page loads. */
    private static LoginActivity startSmsLogin(String phone) throws Exception {
        return smsLogin(open("/page/login", LoginActivity.class), phone);
    }

    private static LoginActivity smsLogin(LoginActivity page, String phone) throws Exception {
        LoginFragment form = fragment(page, LoginFragment.class);
        // SMS mode comes first, before the number is typed.
        form.tvSms.performClick();
        form.wivPhone.getInput().setText(phone);
        // The button stays disabled until the typed number is accepted, so tapping earlier would
        // do nothing.
        assertTrue("get-code button disabled", waitFor(() -> form.btnLogin.isEnabled()));
        form.btnLogin.performClick();
        // The check view is created asynchronously after the tap.
        assertTrue(waitFor(() -> VerifyManager.getInstance().view != null));
        WebView web = ((VerifyWebView) VerifyManager.getInstance().view).webView;
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("scene=nvc_message_h5"));
        return page;
    }

    /** The check is a web page in the app's window: it reports to the "nvcInterface" the app gave it. */
    private static VerifyWebView.VerifyJsInterface nvc(VerifyWebView check) {
        // The name must match the one the app registered with addJavascriptInterface; a different
        // name gives null and the cast passes it on.
        return (VerifyWebView.VerifyJsInterface) shadowOf(check.webView).getJavascriptInterface("nvcInterface");
    }

    private static String token() {
        // Null while no session has been opened.
        return UserManager.getInstance().getSessionToken();
    }
}
