package com.brisatix.rennevel.ui.login;

import static com.brisatix.rennevel.ui.login.LoginTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.login.LoginCmccLoadingActivity;
import com.brisatix.rennevel.ui.login.preview.LoginPreviewActivity;
import com.brisatix.rennevel.ui.main.MainActivity;
import com.brisatix.rennevel.ui.staff.resetPassword.ResetPasswordActivity;
import com.brisatix.rennevel.ui.staff.resetPassword.ResetPasswordFragment;
import com.cmic.sso.sdk.auth.AuthnHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.cache.local.UserManager;
import app.login.result.LoginFlowDispatcher;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * One-click login on a China Mobile SIM: the carrier's auth (SDK stand-in) hands back its token,
 * the app opens /page/login/cmcc with it, and that page logs in through v5/appUser/loginWithSub.
 * Backing out of a required password reset closes the loading page; doing it opens the home.
 */
@RunWith(RobolectricTestRunner.class)
public class CmccOneClickLoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Before
    public void setUp() throws Exception {
        cleanStart();
        AuthnHelper.setToken("cm-sub-token-1001");
        useCarrier(1);
    }

    @After
    public void after() {
        noCarrier();
        LoginTestSupport.tearDown();
    }

    @Test
    public void carrierToken_opensCmccPage_andLogsIn() throws Exception {
        LoginPreviewActivity preview = accountLoginFromPreview();

        Intent cmcc = waitForStart(LoginCmccLoadingActivity.class, preview);
        assertEquals("cm-sub-token-1001", cmcc.getStringExtra("token"));
        LoginCmccLoadingActivity loading = start(cmcc, LoginCmccLoadingActivity.class);

        // the home opens last: the test ends with no navigation of this login still running
        waitForStart(MainActivity.class, loading);
        assertTrue(UserManager.getInstance().getSessionToken().startsWith("tk-uc-1001-"));
    }

    /**
     * A cashier whose account must reset its password: the reset page opens over the one-click
     * loading page; backing out of it opens the login page and closes both.
     */
    @Test
    public void backFromReset_opensLogin_andClosesTheLoadingPage() throws Exception {
        AuthnHelper.setToken("cm-sub-token-1004");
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

    /**
     * A page closing the auth page is itself closed before the auth page is seen (the carrier's
     * stand-in shows none): the second-by-second check for the auth page ends with the page.
     */
    @Test
    public void closeOneKeyAuthPage_callerDestroyedFirst_stopsChecking() throws Exception {
        DisposableObserver<?>[] check = new DisposableObserver<?>[1];
        RxJavaPlugins.setOnObservableSubscribe((source, observer) -> {
            if (observer instanceof DisposableObserver && observer.getClass().getName().startsWith(LoginFlowDispatcher.class.getName())) {
                check[0] = (DisposableObserver<?>) observer;
            }
            return observer;
        });
        try {
            ActivityController<LoginPreviewActivity> caller = Robolectric.buildActivity(LoginPreviewActivity.class).setup();
            LoginFlowDispatcher.closeOneKeyAuthPage(caller.get());
            assertTrue("no check started", waitFor(() -> check[0] != null));
            caller.pause().stop().destroy();

            assertTrue("still checking for the auth page", waitFor(() -> check[0].isDisposed(), 4));
        } finally {
            RxJavaPlugins.reset();
        }
    }

    /** A cashier's required reset done: the server clears the step (getUserStatus) and the home opens. */
    @Test
    public void passwordReset_opensHome() throws Exception {
        AuthnHelper.setToken("cm-sub-token-1005");
        LoginPreviewActivity preview = accountLoginFromPreview();
        LoginCmccLoadingActivity loading = start(waitForStart(LoginCmccLoadingActivity.class, preview), LoginCmccLoadingActivity.class);
        ResetPasswordActivity reset = start(waitForStart(ResetPasswordActivity.class, loading), ResetPasswordActivity.class);
        ResetPasswordFragment page = fragment(reset, ResetPasswordFragment.class);
        int before = StubServerSupport.server().hits("/v5/multiMerchant/getUserStatus");

        page.wtePwd.etValue.setText("newpass88");
        page.btnCommit.performClick();

        waitForStart(MainActivity.class, reset, loading);
        assertEquals(before + 1, StubServerSupport.server().hits("/v5/multiMerchant/getUserStatus"));
    }
}
