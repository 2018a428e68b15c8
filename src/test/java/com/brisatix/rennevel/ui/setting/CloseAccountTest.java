/*
 * Runs the account-closing password check twice for a cashier. First a wrong password, after which
 * the page shows a toast and finishes. Then the right one, which brings up a success dialog, and
 * afterwards that account's login is refused. submit builds the extras the page reads, opens a new
 * page, types the password and commits. The second submit needs a new page because the first one
 * finished.
 */
package com.brisatix.rennevel.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.brisatix.rennevel.ui.setting.checkPassword.CheckPasswordActivity;
import com.brisatix.rennevel.ui.setting.checkPassword.CheckPasswordFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * "/page/setting/checkPassword" after the code check of a cashier closing the account: the login
 * password goes to V2/NewManagerPassword/deleteMerchantUserV2; a wrong one is refused and the page
 * closes, the right one closes the account, so it logs in no more.
 */
@RunWith(RobolectricTestRunner.class)
public class CloseAccountTest extends SettingsTestBase {

    @Before
    public void signIn() {
        SettingsTestSupport.signIn("51", "cashier", "m-3001");
    }

    @Test
    public void wrongPasswordRefused_rightOneClosesAccount() throws Exception {
        CheckPasswordActivity page = submit("wrong1234");
        // A refused password finishes the page, so the wait ends when isFinishing turns true.
        SettingsTestSupport.idleUntil(page::isFinishing);
        assertEquals("密码错误，请重试", SettingsTestSupport.latestToast());
        assertTrue(page.isFinishing());

        submit("cash1234a");
        // Success is shown as a dialog; the wait ends once the latest dialog is showing.
        SettingsTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue("no success dialog", ShadowDialog.getLatestDialog().isShowing());
        // Once closed, the account no longer logs in, and the toast carries the server's
        // no-such-account message.
        assertNull(SettingsTestSupport.login("13800000051", "cash1234a"));
        assertEquals("账号不存在", SettingsTestSupport.latestToast());
    }

    private static CheckPasswordActivity submit(String password) throws Exception {
        Bundle extras = new Bundle();
        // Gives the flow name, the cashier's phone and the id of the earlier code check, which go
        // with the password to the server.
        extras.putString("from", "DeleteCashierPhone");
        extras.putString("phone", "13800000051");
        extras.putString("valid_id", "seed-valid-51");
        CheckPasswordActivity page = SettingsTestSupport.open("/page/setting/checkPassword", extras);
        CheckPasswordFragment form = SettingsTestSupport.fragment(page, CheckPasswordFragment.class);
        form.wtePassword.getEditText().setText(password);
        form.btnCommit.performClick();
        return page;
    }
}
