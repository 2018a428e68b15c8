package com.brisatix.rennevel.ui.login;

import static com.brisatix.rennevel.ui.login.LoginTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.login.LoginCmccLoadingActivity;
import com.brisatix.rennevel.ui.login.preview.LoginPreviewActivity;
import com.brisatix.rennevel.ui.staff.resetPassword.ResetPasswordActivity;
import com.cmic.sso.sdk.auth.AuthnHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One-click login (China Mobile) of a cashier whose account must reset its password: the reset
 * page opens over the one-click loading page; backing out of it opens the login page and closes
 * both the reset page and the loading page (/page/login/cmcc).
 */
@RunWith(RobolectricTestRunner.class)
public class CmccResetPasswordBackTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Before
    public void setUp() throws Exception {
        cleanStart();
        AuthnHelper.setToken("cm-sub-token-1004");
        useCarrier(1);
    }

    @After
    public void after() {
        noCarrier();
        LoginTestSupport.tearDown();
    }

    @Test
    public void backFromReset_opensLogin_andClosesTheLoadingPage() throws Exception {
        LoginPreviewActivity preview = accountLoginFromPreview();
        LoginCmccLoadingActivity loading = start(waitForStart(LoginCmccLoadingActivity.class, preview), LoginCmccLoadingActivity.class);
        Intent resetIntent = waitForStart(ResetPasswordActivity.class, loading);
        assertEquals("LoginResetPwd", resetIntent.getStringExtra("from"));
        ResetPasswordActivity reset = start(resetIntent, ResetPasswordActivity.class);

        reset.onBackPressed();

        waitForStart(LoginActivity.class, reset);
        assertTrue("the reset page stayed open", waitFor(reset::isFinishing));
        assertTrue("the loading page stayed open", waitFor(loading::isFinishing));
    }
}
