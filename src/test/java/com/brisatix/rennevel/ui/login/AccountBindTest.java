package com.brisatix.rennevel.ui.login;

import static com.brisatix.rennevel.ui.login.LoginTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.login.verifycode.LoginVerifyCodeActivity;
import com.brisatix.rennevel.ui.login.verifycode.LoginVerifyCodeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.cache.local.UserManager;
import app.core.navigation.router.Router;
import app.verification.VerifyManager;
import app.verification.VerifyWebView;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubserver.LoginEndpoints;

/**
 * Binding a WeChat account that has no account yet: the code page for bizType "thirdParty" (opened
 * by the bind page with the third party's info) sends a binding code after the no-trace check; the
 * code typed there binds the account at v5/appUser/bindThirdParty and logs it in; a WeChat login
 * of that WeChat account then logs straight in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBindTest {

    private static final String PHONE = "13800000001";
    private final TestScheduler clock = new TestScheduler();

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Before
    public void setUp() {
        cleanStart();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void after() {
        RxJavaPlugins.reset();
        LoginTestSupport.tearDown();
    }

    @Test
    public void codeForBinding_bindsAndLogsIn() throws Exception {
        LoginVerifyCodeFragment codePage = openBindCodePage("wx-openid-1", null);
        // the resend button waits out its 60 s countdown, then asks for a binding code
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        assertTrue(waitFor(() -> codePage.tvSendVerifyCode.isEnabled()));
        codePage.tvSendVerifyCode.performClick();
        assertTrue(waitFor(() -> VerifyManager.getInstance().view != null));
        VerifyWebView check = (VerifyWebView) VerifyManager.getInstance().view;
        ((VerifyWebView.VerifyJsInterface) shadowOf(check.webView).getJavascriptInterface("nvcInterface"))
                .onVerifyResult("nvc-session-1");
        assertTrue("no code sent", waitFor(() -> codePage.sendId != null));

        codePage.gridPassword.setText(LoginEndpoints.lastCode(PHONE));

        assertTrue("no session; last toast: " + latestToast(),
                waitFor(() -> UserManager.getInstance().getSessionToken() != null));
        assertEquals(PHONE, LoginEndpoints.boundAccount(1, "wx-openid-1"));

        // from now on that WeChat account logs straight in (after signing out)
        LoginTestSupport.tearDown();
        cleanStart();
        weChatLogin("wx-auth-code-2");
        assertTrue("no session after the WeChat login; last toast: " + latestToast(),
                waitFor(() -> UserManager.getInstance().getSessionToken() != null, 30));
    }

    @Test
    public void codeSentForLogin_doesNotBind() throws Exception {
        LoginVerifyCodeFragment loginCodePage = SmsCodeLoginTest.requestCode(PHONE);
        LoginVerifyCodeFragment codePage = openBindCodePage("wx-openid-2", loginCodePage.sendId);

        codePage.gridPassword.setText(LoginEndpoints.lastCode(PHONE));

        assertTrue(waitFor(() -> "验证码错误，请重新输入".equals(latestToast())));
        assertNull(LoginEndpoints.boundAccount(1, "wx-openid-2"));
        assertNull(UserManager.getInstance().getSessionToken());
    }

    /** What the bind page opens: the code page for the account, with the WeChat account's info. */
    private static LoginVerifyCodeFragment openBindCodePage(String openId, String sendId) throws Exception {
        HashMap<String, Object> wechat = new HashMap<>();
        wechat.put("identifier", openId);
        wechat.put("type", 1);
        wechat.put("nickname", "微信用户");
        Map<String, Object> params = new HashMap<>();
        params.put("account", PHONE);
        params.put("type", "tel");
        params.put("bizType", "thirdParty");
        params.put("thirdPartyInfo", wechat);
        params.put("thirdPartyType", 1);
        params.put("noTraceVerify", true);
        if (sendId != null) {
            params.put("sendId", sendId);
        }
        Router.getInstance().build("/page/verify/code/input").withParams(params).navigate(RuntimeEnvironment.getApplication());
        LoginVerifyCodeActivity page = start(waitForStart(LoginVerifyCodeActivity.class), LoginVerifyCodeActivity.class);
        return fragment(page, LoginVerifyCodeFragment.class);
    }
}
