package com.brisatix.rennevel.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.cache.service.GrayDataMMKV;
import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.data.model.AppPlaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.finance.alert.PlaceholderCache;
import app.finance.alert.UserDataTracker;
import com.brisatix.rennevel.ui.login.domain.model.LoginInfo;
import com.brisatix.rennevel.ui.main.home.HomeBossFragment;
import com.brisatix.rennevel.ui.main.home.HomeViewModel;
import app.main.home.MainTabManager;
import stubserver.StubServer;

/**
 * After login the home starts the background fetches of the services (com.brisatix.rennevel.service):
 * badge (v4/badge/v1/getAccountBadge, the mine tab's badge), config (V2/AppPlaceholder/listWithAuth),
 * other (V2/Settings/latest, after the location prompt) and gray (v4/experiment/getPayload, 10 s
 * later); each reaches the server and the app keeps what it answered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeServicesFetchTest extends HomeTestBase {

    private static final String MINE_TAB = "6c0147ce-8e2e-4d23-8285-f7dad50175c0";

    @Test
    public void afterLogin_servicesFetchTheirData() throws Exception {
        StubServer server = StubServerSupport.server();
        MainActivity main = HomeTestSupport.loginToHome("13800000001", "abc123456");
        MMKVHelper.setMainMaskHasShow(true);
        HomeTestSupport.answerLocationPrompt(main, false);

        MainAccountBadgeViewModel badges = main.accountBadgeViewModel;
        waitUpTo(40_000, () -> badges.findBadgeByCode("notice_unread") != null
                && PlaceholderCache.getInstance().getPlaceholders() != null
                && server.hits("/V2/Settings/latest") > 0 && server.hits("/v4/experiment/getPayload") > 0);

        // badge: the seed's badges of the "main" tree, the mine tab's by its id
        assertNotNull(badges.getBadgeLiveData(MINE_TAB).getValue());
        assertEquals("3", badges.findBadgeByCode("notice_unread").getContent());
        // config: the placeholders of the signed-in user, cached
        List<AppPlaceHolder> holders = PlaceholderCache.getInstance().getPlaceholders();
        assertEquals("home_service_entry", holders.get(0).getKey());
        assertTrue(server.hits("/V2/AppPlaceholder/listWithAuth") > 0);
        // other and gray
        assertTrue(server.hits("/V2/Settings/latest") > 0);
        assertTrue(server.hits("/v4/experiment/getPayload") > 0);

        // a cleared badge is cleared on the server: the next load leaves it out
        badges.clearBadgeByCode("notice_unread");
        waitUpTo(5_000, () -> server.hits("/v4/badge/v1/cleanAccountBadge") > 0);
        badges.refreshBadges();
        waitUpTo(5_000, () -> badges.findBadgeByCode("notice_unread") == null);
        assertNull(badges.findBadgeByCode("notice_unread"));
    }

    /**
     * The home start's other fetches: the network and route configs, the device profile, the login
     * info, the points store tab, the super admin's coupon checks and bank account verify status.
     */
    @Test
    public void afterLogin_homeStartFetchesAreAnsweredAndKept() throws Exception {
        StubServer server = StubServerSupport.server();
        MainActivity main = HomeTestSupport.loginToHome("13800000001", "abc123456");
        MMKVHelper.setMainMaskHasShow(true);
        HomeTestSupport.answerLocationPrompt(main, false);
        HomeBossFragment boss = (HomeBossFragment) MainTabManager.getInstance().getTab(MainTabManager.TAB_HOME).getFragment();
        HomeViewModel home = boss.getViewModelProvider().get(HomeViewModel.class);
        waitUpTo(40_000, () -> home.getLoginInfo().getValue() != null && GrayDataMMKV.getCareSelect() != null
                && MMKVHelper.getReplaceCoupon() && MMKVHelper.getUpgradeCoupon()
                && !MMKVHelper.getRouteConfig().isEmpty() && !MMKVHelper.getDomainConfig().isEmpty()
                && server.hits("/V2/Withdraw/getBankAccountVerifyStatus") > 0);

        // config: the app's domains and the route table are kept; the traceroute config was asked for
        assertEquals(List.of("merchant.example"), MMKVHelper.getDomainConfig());
        assertEquals("/page/finance/assets", MMKVHelper.getRouteConfig().get(0).getRoute());
        assertTrue(server.hits("/V2/Config/getTracerouteConfig") > 0);
        // device profile: reported today, so not due again
        assertFalse(UserDataTracker.getInstance().isProfileCollectDue());
        // login info: the signed-in merchant's one login
        LoginInfo info = home.getLoginInfo().getValue();
        assertEquals("m-3001", info.getLoginUserInfos().get(0).getMerchant_sn());
        // points store tab: cached, not shown to this merchant
        assertEquals("花积分", GrayDataMMKV.getCareSelect().getTab_name());
        assertFalse(GrayDataMMKV.getCareSelect().isDisplay());
        // the super admin's coupon checks ran (each only once) and the verify status was polled
        assertTrue(MMKVHelper.getReplaceCoupon() && MMKVHelper.getUpgradeCoupon());
        assertTrue(server.hits("/V2/Withdraw/getBankAccountVerifyStatus") > 0);
    }

    private static void waitUpTo(long millis, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            HomeTestSupport.idle();
            Thread.sleep(20);
        }
    }
}
