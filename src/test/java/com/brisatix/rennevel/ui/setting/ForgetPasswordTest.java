/*
 * Signed out, it enters a phone on the forget-password form and checks the commit button. The
 * button stays disabled at 10 digits and enables at 11. The click then starts the auth code page
 * with the signed-out reset flow, which is built from the queued intent. It shows the phone masked
 * in its tip.
 */
package com.brisatix.rennevel.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brisatix.rennevel.ui.setting.password.authcode.AuthCodeActivity;
import com.brisatix.rennevel.ui.setting.password.authcode.AuthCodeFragment;
import com.brisatix.rennevel.ui.setting.password.login.forget.ForgetLoginPasswordActivity;
import com.brisatix.rennevel.ui.setting.password.login.forget.ForgetLoginPasswordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * "/page/setting/forgetPassword" while signed out: an 11-digit phone opens the auth code page
 * ("/page/auth_code") for the signed-out reset, which tells where the code goes.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest extends SettingsTestBase {

    @Test
    public void phoneOpensAuthCodePage() throws Exception {
        ForgetLoginPasswordActivity page = SettingsTestSupport.open("/page/setting/forgetPassword", null);
        ForgetLoginPasswordFragment form = SettingsTestSupport.fragment(page, ForgetLoginPasswordFragment.class);
        // One digit short, so the button must stay disabled.
        form.wtePhone.getEditText().setText("1380000000");
        assertFalse("10 digits accepted", form.btnCommit.isEnabled());
        form.wtePhone.getEditText().setText("13800000053");
        assertTrue(form.btnCommit.isEnabled());
        form.btnCommit.performClick();

        Intent next = SettingsTestSupport.nextStarted(page);
        assertEquals(AuthCodeActivity.class.getName(), next.getComponent().getClassName());
        // The signed-out flow name, as opposed to the signed-in "ResetPassword" flow.
        assertEquals("ResetPasswordWithoutLogin", next.getStringExtra("from"));
        AuthCodeActivity authCode = Robolectric.buildActivity(AuthCodeActivity.class, next).setup().get();
        AuthCodeFragment code = SettingsTestSupport.fragment(authCode, AuthCodeFragment.class);
        // The typed phone comes back masked, with the middle four digits replaced by stars.
        assertEquals("验证码将发送至您绑定的手机138****0053", code.tvTips.getText().toString());
    }
}
