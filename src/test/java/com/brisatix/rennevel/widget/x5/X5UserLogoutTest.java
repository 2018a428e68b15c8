/*
 * Checks that the wUserLogout bridge call, prompted from a page on the stub server, signs the user
 * out and starts LoginActivity.
 */
package com.brisatix.rennevel.widget.x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.login.LoginActivity;
import com.brisatix.rennevel.ui.store.StorePart;
import com.brisatix.rennevel.ui.store.StoreTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache.local.UserManager;

/** A page of the app's domain calls the bridge's wUserLogout: the user is signed out and the login page opens. */
@RunWith(RobolectricTestRunner.class)
public class X5UserLogoutTest extends StoreTestBase {

    @Test
    public void pageLogout_signsOut_andOpensLogin() throws Exception {
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/account");
        // The test relies on a user being signed in at the start; otherwise the signed-out check
        // below would prove nothing.
        assertTrue(UserManager.getInstance().isLoggedIn());

        // Callback id 9 with an empty JSON argument; only the side effects are checked, not an
        // answer script.
        X5Pages.prompt(page, "BrisatixJSBridge://bridge:9/wUserLogout?{}");

        Intent next = StorePart.nextStarted(page);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse("still signed in", UserManager.getInstance().isLoggedIn());
    }
}
