/*
 * Submits the new manager password form with an old password passed as an extra. A valid change
 * must report true through the view model. Reusing the old password must then be refused by the
 * server with its message in the error tip. A new password equal to the old one, or one the form
 * judges simple, must show the matching rule tip without any request reaching the endpoint. submit
 * opens a fresh page for each attempt.
 */
package com.brisatix.rennevel.ui.setting;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.setting.password.manager.newer.NewManagerPasswordActivity;
import com.brisatix.rennevel.ui.setting.password.manager.newer.NewManagerPasswordFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "/page/setting/changeManagerPwdNew" with the old manager password: six new digits go to
 * V2/NewManagerPassword/changeManagerPassword, which checks the old one; the app's own rules
 * (not the old one, not a simple row) stop a weak one before it is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class NewManagerPasswordTest extends SettingsTestBase {

    /**
     * Endpoint whose request count proves that the rule-checked attempts sent nothing.
     */
    private static final String PATH = "/V2/NewManagerPassword/changeManagerPassword";

    @Before
    public void signIn() {
        SettingsTestSupport.signIn("52", "super_admin", "m-3052");
    }

    @Test
    public void changed_thenOldOneRefused() throws Exception {
        NewManagerPasswordFragment first = submit("258369", "470258");
        // The view model's value stays null until the server answers, so the wait ends on either
        // outcome.
        SettingsTestSupport.idleUntil(() -> first.viewModel.getManagerPasswordChanged().getValue() != null);
        assertEquals(Boolean.TRUE, first.viewModel.getManagerPasswordChanged().getValue());

        // The first call changed the password, so the same old password is now wrong and the
        // server refuses it.
        NewManagerPasswordFragment again = submit("258369", "582046");
        SettingsTestSupport.idleUntil(() -> again.mTvErrorTip.getText().length() > 0);
        assertEquals("原管理密码错误", again.mTvErrorTip.getText().toString());
    }

    @Test
    public void sameOrSimpleDigits_caughtBeforeSending() throws Exception {
        int before = StubServerSupport.server().hits(PATH);
        // Same as the old password: caught by the form with the same-password tip.
        NewManagerPasswordFragment same = submit("258369", "258369");
        assertEquals(same.getString(R.string.password_tip_manager_same), same.mTvErrorTip.getText().toString());
        // A run of consecutive digits gets the simple-password tip.
        NewManagerPasswordFragment simple = submit("258369", "456789");
        assertEquals(simple.getString(R.string.password_tip_manager_simple), simple.mTvErrorTip.getText().toString());
        assertEquals(before, StubServerSupport.server().hits(PATH));
    }

    /**
     * The old password reaches the page only as the "old_password" extra; the new one is typed
     * into the digit field.
     */
    private static NewManagerPasswordFragment submit(String oldPassword, String newPassword) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("old_password", oldPassword);
        NewManagerPasswordActivity page = SettingsTestSupport.open("/page/setting/changeManagerPwdNew", extras);
        NewManagerPasswordFragment form = SettingsTestSupport.fragment(page, NewManagerPasswordFragment.class);
        form.mnpePassword.setText(newPassword);
        form.btnCommit.performClick();
        return form;
    }
}
