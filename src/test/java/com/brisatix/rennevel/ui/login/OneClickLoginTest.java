package com.brisatix.rennevel.ui.login;

import static com.brisatix.rennevel.ui.login.LoginTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.login.preview.LoginPreviewActivity;
import com.callenex.onelogin.sdk.ui.AgreeMentActivity;
import com.callenex.onelogin.sdk.ui.OneLoginPageActivity;
import com.unicom.xiaowo.account.shield.UniAccountHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.cache.local.UserManager;
import app.login2.LoginManager;
import app.login3.OclApi;

/**
 * One-click login on a China Unicom SIM (carrier SDK stand-ins): the carrier's config service
 * (/ocl/getConfigs, answered by the stub server) sets the login up, the login preview fetches the
 * access code, "account login" opens the carrier's page (OneLoginPageActivity) with the masked
 * number; with the terms ticked its button gets the carrier token, which v5/appUser/loginWithSub
 * turns into a session. The carrier's terms open in AgreeMentActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class OneClickLoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Before
    public void setUp() throws Exception {
        cleanStart();
        // the SIM is China Unicom's; its SDK answers this token for the number 138****0001
        UniAccountHelper.setToken("cu-sub-token-1001", "138****0001");
        // useCarrier only returns once LoginManager reports initialized, so every test begins with
        // the carrier config already fetched from the stub server.
        useCarrier(2);
    }

    @After
    public void after() {
        // Clearing the token, the operator and the host property keeps this SIM out of later test
        // classes, which share the JVM's statics.
        UniAccountHelper.setToken(null, null);
        noCarrier();
        LoginTestSupport.tearDown();
    }

    @Test
    public void carrierPage_withTermsTicked_logsIn() throws Exception {
        OneLoginPageActivity carrierPage = openCarrierPage();
        assertEquals("138****0001", carrierPage.mTv_number.getText().toString());
        // The stub server keeps counting across tests, so the assertion compares against the count
        // read here rather than against a fixed number.
        int before = StubServerSupport.server().hits("/v5/appUser/loginWithSub");

        // The box is ticked before the tap; termsNotTicked_noLogin covers the tap without it.
        carrierPage.mCb_check.setChecked(true);
        carrierPage.mSubmitLayout.performClick();

        assertTrue("no session; last toast: " + latestToast(),
                waitFor(() -> UserManager.getInstance().getSessionToken() != null));
        // The masked number 138****0001 and this prefix match SmsCodeLoginTest, where account
        // 13800000001 gets the same tk-uc-1001- session.
        assertTrue(UserManager.getInstance().getSessionToken().startsWith("tk-uc-1001-"));
        // Exactly one login call: before plus one.
        assertEquals(before + 1, StubServerSupport.server().hits("/v5/appUser/loginWithSub"));
    }

    @Test
    public void numberNotKnownToServer_isRefused() throws Exception {
        // Replaces the token setUp gave; it still takes effect because the carrier page is opened
        // and submitted only afterwards.
        UniAccountHelper.setToken("cu-sub-token-unknown", "138****0009");
        OneLoginPageActivity carrierPage = openCarrierPage();

        carrierPage.mCb_check.setChecked(true);
        carrierPage.mSubmitLayout.performClick();

        assertTrue(waitFor(() -> "一键登录获取手机号失败".equals(latestToast())));
        assertEquals(null, UserManager.getInstance().getSessionToken());
    }

    @Test
    public void termsNotTicked_noLogin() throws Exception {
        OneLoginPageActivity carrierPage = openCarrierPage();
        int before = StubServerSupport.server().hits("/v5/appUser/loginWithSub");

        carrierPage.mSubmitLayout.performClick();

        // Read straight from ShadowToast rather than through latestToast's lookup of
        // ToastManager's text view.
        assertTrue(waitFor(() -> "请勾选隐私协议".equals(ShadowToast.getTextOfLatestToast())));
        // An unchanged count shows the tap sent no login request at all.
        assertEquals(before, StubServerSupport.server().hits("/v5/appUser/loginWithSub"));
        assertEquals(null, UserManager.getInstance().getSessionToken());
    }

    @Test
    public void carrierTerms_openInAgreementPage() throws Exception {
        OneLoginPageActivity carrierPage = openCarrierPage();

        carrierPage.mTv_agree.performClick();

        // The terms page is started from the carrier page, so that activity is searched along with
        // the app.
        AgreeMentActivity terms = start(waitForStart(AgreeMentActivity.class, carrierPage), AgreeMentActivity.class);
        assertEquals("中国联通认证服务协议", terms.tv.getText().toString());
        assertTrue(shadowOf(terms.mWebView).getLastLoadedUrl().startsWith("https://opencloud.wostore.cn/"));
        // The back control finishes the terms page.
        terms.mGoback.performClick();
        assertTrue(terms.isFinishing());
    }

    @Test
    public void carrierConfigAddressNotUsable_initReportsTheFailure() throws Exception {
        // Overrides the host useCarrier set; after() clears the property again through noCarrier.
        System.setProperty(OclApi.HOST_PROPERTY, "no address");
        // A one-element array lets the anonymous callback hand its message back to the test.
        String[] error = new String[1];
        LoginManager.getInstance().init(RuntimeEnvironment.getApplication(), "app-id", "app-key", false,
                new LoginManager.InitCallback() {
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onError(String msg) {
                        error[0] = msg;
                    }
                });

        // waitFor runs the main looper, so a callback posted there gets delivered.
        assertTrue("init never answered", waitFor(() -> error[0] != null));
        assertEquals("返回值失败", error[0]);
    }

    /** Login preview: the access code is fetched on resume; "account login" opens the carrier's page. */
    private static OneLoginPageActivity openCarrierPage() throws Exception {
        LoginPreviewActivity preview = accountLoginFromPreview();
        // The carrier page is started by the preview, so the preview is searched for the start.
        return start(waitForStart(OneLoginPageActivity.class, preview), OneLoginPageActivity.class);
    }
}
