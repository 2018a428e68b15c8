package com.brisatix.rennevel.ui.login;

import static com.brisatix.rennevel.ui.login.LoginTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.login.authorize.LoginAuthorizeActivity;
import com.brisatix.rennevel.ui.login.authorize.LoginAuthorizeFragment;
import com.brisatix.rennevel.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache.local.UserManager;
import stubserver.LoginEndpoints;

/**
 * A password login from a device the account has not used: the server answers 20034, the
 * authorization page shows the QR code for the account's master device; once the master device
 * approved it, "continue" closes the page with OK and the login page sends the login again, which
 * now opens the home.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginAuthorizeTest extends LoginTestBase {

    private static final String ACCOUNT = "13800000061";

    @Test
    public void newDevice_authorizedByMaster_logsIn() throws Exception {
        LoginActivity login = passwordLogin(ACCOUNT, "abc123456");

        Intent asked = waitForStart(LoginAuthorizeActivity.class, login);
        String qrCode = asked.getStringExtra("qr_code");
        assertNotNull(qrCode);
        assertNull(UserManager.getInstance().getSessionToken());
        LoginAuthorizeActivity page = start(asked, LoginAuthorizeActivity.class);
        LoginAuthorizeFragment authorize = fragment(page, LoginAuthorizeFragment.class);
        assertTrue(authorize.tvMaster.getText().toString().contains("店长的手机"));
        assertNotNull(authorize.ivQrCode.getDrawable());

        // not approved yet: the page stays
        authorize.btnCheck.performClick();
        assertTrue(waitFor(() -> authorize.tvState.getText().length() > 0));
        assertFalse(page.isFinishing());

        assertTrue(LoginEndpoints.approveDevice(qrCode));
        authorize.btnCheck.performClick();
        assertTrue("the page did not close", waitFor(page::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        shadowOf(login).receiveResult(asked, Activity.RESULT_OK, null);
        assertTrue("no session; last toast: " + latestToast(),
                waitFor(() -> UserManager.getInstance().getSessionToken() != null, 30));
        assertTrue(UserManager.getInstance().getSessionToken().startsWith("tk-uc-1061-"));
        waitForStart(MainActivity.class, login);
    }
}
