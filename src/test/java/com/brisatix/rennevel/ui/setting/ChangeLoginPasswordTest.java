/*
 * Submits the change-password form with different old and new passwords and checks the result on
 * three sides: the server's reply, a later login, and the form's own rule check. submit opens a
 * fresh page for each attempt, fills both fields, clicks commit and returns the form so the tip
 * can be read. The stub server's hit count on the change endpoint shows whether a request was sent
 * at all.
 */
package com.brisatix.rennevel.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.core.content.ContextCompat;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.setting.password.login.change.ChangeLoginPasswordActivity;
import com.brisatix.rennevel.ui.setting.password.login.change.ChangeLoginPasswordFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "/page/setting/changePwd": old and new password go to v5/appUser/changePassword; the server
 * checks the old one against the signed-in user's and keeps the new one for the next login.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeLoginPasswordTest extends SettingsTestBase {

    /**
     * Endpoint whose request count tells whether the form sent anything.
     */
    private static final String PATH = "/v5/appUser/changePassword";

    @Before
    public void signIn() {
        SettingsTestSupport.signIn("52", "super_admin", "m-3052");
    }

    @Test
    public void rightOldPassword_newOneLogsIn() throws Exception {
        submit("abc123456", "Kiwi20261");
        SettingsTestSupport.idleUntil(() -> "修改成功".equals(SettingsTestSupport.latestToast()));
        assertEquals("修改成功", SettingsTestSupport.latestToast());

        // Judging by these asserts, login gives null when the credentials are refused. So the old
        // password must now fail and the new one succeed.
        assertNull("old password still logs in", SettingsTestSupport.login("13800000052", "abc123456"));
        assertNotNull("new password refused", SettingsTestSupport.login("13800000052", "Kiwi20261"));
    }

    @Test
    public void wrongOldPassword_showsServerMessage() throws Exception {
        ChangeLoginPasswordFragment form = submit("wrong1234", "Kiwi20262");
        // The server's message for a wrong old password is written into the form's tip view, not
        // shown as a toast.
        SettingsTestSupport.idleUntil(() -> "原密码错误".contentEquals(form.mTvTip.getText()));
        assertEquals("原密码错误", form.mTvTip.getText().toString());
    }

    @Test
    public void newPasswordWithoutDigits_caughtBeforeSending() throws Exception {
        // Taken before submitting, so the final comparison ignores requests made by earlier tests.
        int before = StubServerSupport.server().hits(PATH);
        ChangeLoginPasswordFragment form = submit("abc123456", "onlyletters");
        // the rule's tip turns red (the same text is the grey hint while typing)
        assertEquals(form.getString(R.string.login_password_tip), form.mTvTip.getText().toString());
        // The cd2 colour is what sets the error state apart from the same text shown as a grey
        // hint.
        assertEquals(ContextCompat.getColor(form.requireContext(), R.color.cd2), form.mTvTip.getCurrentTextColor());
        assertEquals(before, StubServerSupport.server().hits(PATH));
    }

    /**
     * Every call opens a new page, so the tests do not share form state.
     */
    private static ChangeLoginPasswordFragment submit(String oldPassword, String newPassword) throws Exception {
        ChangeLoginPasswordActivity page = SettingsTestSupport.open("/page/setting/changePwd", null);
        ChangeLoginPasswordFragment form = SettingsTestSupport.fragment(page, ChangeLoginPasswordFragment.class);
        form.wteOldPassword.getEditText().setText(oldPassword);
        form.wteNewPassword.getEditText().setText(newPassword);
        form.btnCommit.performClick();
        return form;
    }
}
