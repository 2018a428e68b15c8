package com.brisatix.rennevel.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.cache.local.UserManager;

/**
 * The session token runs out while the home is open: the home's calls are refused with 40001
 * (UNAUTHORIZED), TokenErrorHandler refreshes the token at v5/ucToken/refreshToken and the calls
 * are retried with the fresh one, so the home's data shows and the user stays signed in; a
 * session the server ended gets no fresh token, and the app signs out to the login page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeStaleTokenTest extends HomeTestBase {

    @Test
    public void expiredToken_isRefreshed_andHomeDataStillShows() throws Exception {
        MainActivity main = HomeTestSupport.loginToHome("13800000001", "abc123456");
        String stale = UserManager.getInstance().getSessionToken();
        int refreshes = StubServerSupport.server().hits("/v5/ucToken/refreshToken");
        StubServerSupport.server().expire(stale);

        // the home loads its data once the location prompt is answered
        MMKVHelper.setMainMaskHasShow(true);
        HomeTestSupport.answerLocationPrompt(main, false);
        HomeTestSupport.waitFor(() -> HomeCardsTest.texts(main.getWindow().getDecorView()).contains("最高可借50万"));

        assertTrue(HomeCardsTest.texts(main.getWindow().getDecorView()).contains("最高可借50万"));
        assertTrue(StubServerSupport.server().hits("/v5/ucToken/refreshToken") > refreshes);
        String fresh = UserManager.getInstance().getSessionToken();
        assertNotEquals(stale, fresh);
        assertTrue(fresh.startsWith("tk-uc-1001-"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void endedSession_refreshRefused_opensLoginSignedOut() throws Exception {
        MainActivity main = HomeTestSupport.loginToHome("13800000001", "abc123456");
        // the server ended the session (e.g. a logout elsewhere): the refresh answers status 1
        StubServerSupport.server().revoke(UserManager.getInstance().getSessionToken());

        HomeTestSupport.answerLocationPrompt(main, false);
        Intent login = HomeTestSupport.nextStarted(main);

        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertNull(UserManager.getInstance().getUser());
    }
}
