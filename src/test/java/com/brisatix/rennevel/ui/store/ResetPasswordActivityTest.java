/*
 * Signs in as a cashier and drives the forced reset page, checking the result by trying logins
 * against the stub server. The first test changes the password and follows the started intents to
 * the home; the second shows that length alone enables the commit button while the content rule is
 * checked on click, without a request. The After step sets the password back to abc123456, the one
 * the second test expects to still work.
 */
package com.brisatix.rennevel.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.ui.main.MainActivity;
import com.brisatix.rennevel.ui.staff.resetPassword.ResetPasswordActivity;
import com.brisatix.rennevel.ui.staff.resetPassword.ResetPasswordFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A cashier's forced password reset at "/page/cashier/reset_password": the new password, once it
 * passes the page's rules, replaces the account's login password on the server, and the home opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest extends StoreTestBase {

    @Override
    protected String role() {
        // Every test here signs in as a cashier.
        return User.CASHIER;
    }

    @After
    public void restorePassword() throws Exception {
        // Runs even after a failed test, undoing the change the first test makes on the stub
        // server.
        StorePart.setPassword("abc123456");
    }

    @Test
    public void newPassword_replacesLoginPassword_andReturnsHome() throws Exception {
        ResetPasswordActivity activity = StorePart.open("/page/cashier/reset_password", null, ResetPasswordActivity.class);
        ResetPasswordFragment page = (ResetPasswordFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        page.wtePwd.etValue.setText("newpass88");
        page.btnCommit.performClick();

        // The change is asynchronous, so the new login is awaited before the old password is
        // checked to fail.
        assertTrue("password not changed", StorePart.await(() -> canLogIn("newpass88")));
        assertFalse(canLogIn("abc123456"));
        // once the home is reached, the reset page (and a login page under it) is closed; no login page opens
        Intent home = StorePart.nextStarted(activity);
        // The first intent started after the commit must be the home.
        assertNotNull("the home did not open", home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue("the reset page stayed open", StorePart.await(activity::isFinishing));
        // A second nextStarted must be null: nothing, a login page included, was started after the
        // home.
        Intent after = StorePart.nextStarted(activity);
        assertNull("a page opened over the home: " + after, after);
    }

    @Test
    public void passwordRules_lengthEnablesCommit_contentIsCheckedOnClick() throws Exception {
        ResetPasswordFragment page = openPage();
        int sent = StubServerSupport.server().hits("/v5/multiMerchant/updateLoginPassword");
        // Five characters leave the button disabled and eleven enable it, so the length rule
        // applies as the text is typed.
        page.wtePwd.etValue.setText("abc12");
        assertFalse(page.btnCommit.isEnabled());
        page.wtePwd.etValue.setText("abcdefghijk");
        assertTrue(page.btnCommit.isEnabled());

        // The eleven-letter value passes the length check but fails on click: the tip text and
        // colour change, while the hit count and the old password stay as they were.
        page.btnCommit.performClick();
        assertEquals(page.getString(R.string.login_password_tip), page.mTvTip.getText().toString());
        assertEquals(page.getResources().getColor(R.color.cd2, null), page.mTvTip.getCurrentTextColor());
        assertEquals(sent, StubServerSupport.server().hits("/v5/multiMerchant/updateLoginPassword"));
        assertTrue(StorePart.canLogIn("abc123456"));
    }

    private static boolean canLogIn(String password) {
        // Turns the checked exception into an assertion failure so the call can sit inside the
        // await lambda above.
        try {
            return StorePart.canLogIn(password);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static ResetPasswordFragment openPage() throws Exception {
        // Same route as the first test, returning only the page's fragment.
        ResetPasswordActivity activity = StorePart.open("/page/cashier/reset_password", null, ResetPasswordActivity.class);
        return (ResetPasswordFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }
}
