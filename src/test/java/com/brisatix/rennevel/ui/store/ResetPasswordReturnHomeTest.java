package com.brisatix.rennevel.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.ui.main.MainActivity;
import com.brisatix.rennevel.ui.staff.resetPassword.ResetPasswordActivity;
import com.brisatix.rennevel.ui.staff.resetPassword.ResetPasswordFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A cashier's password reset done at "/page/cashier/reset_password" returns to the home: once the
 * home is reached, the reset page (and a login page under it) is closed; no login page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordReturnHomeTest extends StoreTestBase {

    @Override
    protected String role() {
        return User.CASHIER;
    }

    @After
    public void restorePassword() throws Exception {
        StorePart.setPassword("abc123456");
    }

    @Test
    public void afterReset_homeOpens_resetPageCloses_noLoginPage() throws Exception {
        ResetPasswordActivity activity = StorePart.open("/page/cashier/reset_password", null, ResetPasswordActivity.class);
        ResetPasswordFragment page = (ResetPasswordFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        page.wtePwd.etValue.setText("newpass88");
        page.btnCommit.performClick();

        Intent home = StorePart.nextStarted(activity);
        assertNotNull("the home did not open", home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue("the reset page stayed open", StorePart.await(activity::isFinishing));
        Intent after = StorePart.nextStarted(activity);
        assertNull("a page opened over the home: " + after, after);
    }
}
