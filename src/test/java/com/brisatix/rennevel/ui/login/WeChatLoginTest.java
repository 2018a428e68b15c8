package com.brisatix.rennevel.ui.login;

import static com.brisatix.rennevel.ui.login.LoginTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.widget.weex.WeexRenneVelContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.cache.local.UserManager;
import stubserver.LoginEndpoints;

/**
 * "WeChat login" on the login page: WeChat's answer (its auth code, handed to WXEntryActivity) goes
 * to v5/appUser/loginByThirdParty; a WeChat account bound to no account is answered 20038, and
 * the page offers to bind it.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest extends LoginTestBase {

    @Test
    public void unboundWeChatAccount_isOfferedTheBind() throws Exception {
        int before = StubServerSupport.server().hits("/v5/appUser/loginByThirdParty");

        weChatLogin("wx-auth-code-1");

        assertTrue("no bind offered; last toast: " + latestToast(), waitFor(() -> dialogText().contains("微信未绑定过示例通"), 30));
        assertEquals(before + 1, StubServerSupport.server().hits("/v5/appUser/loginByThirdParty"));
        assertNull(LoginEndpoints.boundAccount(1, "wx-openid-login-1"));
        assertNull(UserManager.getInstance().getSessionToken());
    }

    /** The 20038 dialog's 去绑定 opens the bind page (a Weex page) with the WeChat account to bind. */
    @Test
    public void goBind_opensTheBindPageWithTheWeChatAccount() throws Exception {
        LoginActivity login = weChatLogin("wx-auth-code-1");
        assertTrue("no bind offered; last toast: " + latestToast(), waitFor(() -> dialogText().contains("去绑定"), 30));

        ArrayList<View> goBind = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.getWindow().getDecorView().findViewsWithText(goBind, "去绑定", View.FIND_VIEWS_WITH_TEXT);
        }
        goBind.get(0).performClick();

        Intent bind = waitForStart(WeexRenneVelContainer.class, login);
        assertEquals("account/bind.js", bind.getStringExtra("weex_url"));
        assertTrue(bind.getStringExtra("thirdPartyInfo"), bind.getStringExtra("thirdPartyInfo").contains("wx-openid-login-1"));
    }
}
