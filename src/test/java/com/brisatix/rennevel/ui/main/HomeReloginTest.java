package com.brisatix.rennevel.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.device.ui.ActivityStack;

/**
 * A login made while a home is open (the login page opened over the app, e.g. from a password
 * page): reaching the home again closes the home that was open, so one home stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeReloginTest extends HomeTestBase {

    @Test
    public void loginOverOpenHome_closesTheOldHome() throws Exception {
        MainActivity first = HomeTestSupport.loginToHome("13800000001", "abc123456");
        assertFalse(first.isFinishing());

        MainActivity second = HomeTestSupport.loginToHome("13800000001", "abc123456");

        assertTrue("the earlier home stayed open", first.isFinishing());
        assertFalse(second.isFinishing());
        long homes = ActivityStack.getInstance().getActivities().stream()
                .filter(a -> a instanceof MainActivity && !a.isFinishing()).count();
        assertEquals(1, homes);
    }
}
