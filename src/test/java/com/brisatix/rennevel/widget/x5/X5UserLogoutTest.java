package com.brisatix.rennevel.widget.x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.login.LoginActivity;
import com.brisatix.rennevel.ui.store.StorePart;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache.local.UserManager;

/** A page of the app's domain calls the bridge's wUserLogout: the user is signed out and the login page opens. */
@RunWith(RobolectricTestRunner.class)
public class X5UserLogoutTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Before
    public void setUp() throws Exception {
        StorePart.reset();
        StorePart.signIn(null);
    }

    @After
    public void tearDown() {
        StorePart.tearDown();
    }

    @Test
    public void pageLogout_signsOut_andOpensLogin() throws Exception {
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/account");
        assertTrue(UserManager.getInstance().isLoggedIn());

        X5Pages.prompt(page, "BrisatixJSBridge://bridge:9/wUserLogout?{}");

        Intent next = StorePart.nextStarted(page);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse("still signed in", UserManager.getInstance().isLoggedIn());
    }
}
