package com.brisatix.rennevel.ui.login;

import static com.brisatix.rennevel.ui.login.LoginTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brisatix.rennevel.StubServerSupport;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.weltanix.lakala.wxapi.WXEntryActivity;
import com.weltanix.lakala.wxapi.WXEntryActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        LoginActivity login = open("/page/login", LoginActivity.class);
        fragment(login, LoginFragment.class).llWechatLogin.performClick();
        int before = StubServerSupport.server().hits("/v5/appUser/loginByThirdParty");

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-auth-code-1";
        Robolectric.buildActivity(WXEntryActivity.class, WXEntryActivityTest.fromWeChat(resp, WXEntryActivity.class)).setup();

        assertTrue("no bind offered; last toast: " + latestToast(), waitFor(() -> dialogText().contains("微信未绑定过示例通"), 30));
        assertEquals(before + 1, StubServerSupport.server().hits("/v5/appUser/loginByThirdParty"));
        assertNull(LoginEndpoints.boundAccount(1, "wx-openid-login-1"));
        assertNull(UserManager.getInstance().getSessionToken());
    }
}
