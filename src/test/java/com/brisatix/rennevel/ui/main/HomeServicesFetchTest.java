package com.brisatix.rennevel.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.data.model.AppPlaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.finance.alert.PlaceholderCache;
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
        waitUpTo(20_000, () -> badges.findBadgeByCode("notice_unread") != null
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

    private static void waitUpTo(long millis, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            HomeTestSupport.idle();
            Thread.sleep(20);
        }
    }
}
