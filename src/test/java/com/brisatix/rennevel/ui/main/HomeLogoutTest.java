package com.brisatix.rennevel.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.cache.local.UserManager;
import app.core.navigation.router.Router;
import app.presenter2.SessionStartTask;

/**
 * "/service/logout" from the home: the session token is logged out at V2/Users/logout, then the
 * login page opens on a fresh task with the session cleared; the server no longer takes the token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeLogoutTest extends HomeTestBase {

    @Test
    public void logout_fromHome_opensLoginWithSessionCleared() throws Exception {
        MainActivity main = HomeTestSupport.loginToHome("13800000001", "abc123456");
        String token = UserManager.getInstance().getSessionToken();
        assertTrue(token.startsWith("tk-"));
        // the home's start leaves the session and the logout task alone
        assertFalse(SessionStartTask.getNavigating().get());
        assertEquals(0, StubServerSupport.server().hits("/V2/Users/logout"));

        Router.getInstance().build("/service/logout").navigate(main);
        Intent login = HomeTestSupport.nextStarted(main);

        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("logout", false));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals(token, StubServerSupport.server().lastRequest("/V2/Users/logout")
                .getAsJsonObject("params").get("field").getAsString());
        assertFalse(UserManager.getInstance().getSessionToken(), UserManager.getInstance().isLoggedIn());
        assertNull(UserManager.getInstance().getUser());
        // the server takes the token no more
        String answer = new String(new java.net.URL(StubServerSupport.server().baseUrl()
                + "/V2/Users/getUserInfo?token=" + token).openStream().readAllBytes(), "UTF-8");
        assertTrue(answer, answer.contains("\"code\":\"40001\""));
    }
}
