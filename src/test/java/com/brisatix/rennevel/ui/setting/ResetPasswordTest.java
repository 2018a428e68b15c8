/*
 * Submits the reset password form twice with the same phone, auth code and valid_id. The first
 * submission must reach the stub server and let the new password log in. The second reuses the
 * spent valid_id and must get the error tip. No seed user is signed in here; only the base class's
 * reset runs first.
 */
package com.brisatix.rennevel.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.setting.password.login.reset.ResetLoginPasswordActivity;
import com.brisatix.rennevel.ui.setting.password.login.reset.ResetLoginPasswordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "/page/setting/reset_password" as the auth code page opens it (phone, checked code's valid_id):
 * v5/appUser/findPasswordV2 sets the new login password once per validation.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest extends SettingsTestBase {

    @Test
    public void newPasswordLogsIn_validationUsedOnce() throws Exception {
        // Counting hits before submitting lets the wait spot this request even when earlier tests
        // already called the endpoint.
        int before = StubServerSupport.server().hits("/v5/appUser/findPasswordV2");
        ResetLoginPasswordFragment first = submit("Pear20261");
        SettingsTestSupport.idleUntil(() -> StubServerSupport.server().hits("/v5/appUser/findPasswordV2") > before);
        // login returns the session token only when it starts with "tk-", so a refused login gives
        // null and this assertion fails.
        assertNotNull("new password refused", SettingsTestSupport.login("13800000053", "Pear20261"));

        ResetLoginPasswordFragment again = submit("Plum20262");
        // This waits for any error text at all; after idleUntil's 10 s it gives up and the
        // equality below reports what was shown.
        SettingsTestSupport.idleUntil(() -> again.mTvErrorTip.getText().length() > 0);
        assertEquals("验证信息已失效，请重新获取验证码", again.mTvErrorTip.getText().toString());
    }

    /**
     * Each call opens a new page with the same extras, so only the password differs between the
     * two submissions; it returns without waiting, and the caller waits for the outcome it
     * expects.
     */
    private static ResetLoginPasswordFragment submit(String password) throws Exception {
        Bundle extras = new Bundle();
        extras.putString("from", "ResetPasswordWithoutLogin");
        extras.putString("phone", "13800000053");
        extras.putString("auth_code", "246810");
        extras.putString("valid_id", "seed-valid-53");
        ResetLoginPasswordActivity page = SettingsTestSupport.open("/page/setting/reset_password", extras);
        ResetLoginPasswordFragment form = SettingsTestSupport.fragment(page, ResetLoginPasswordFragment.class);
        form.wpvLogin.getEditText().setText(password);
        form.btnCommit.performClick();
        return form;
    }
}
