/*
 * Logs in with the seed's first account and drives navigation from MainActivity: a shortcut click,
 * a tab choice, a recreation and a router call. Each started page is read as an intent through the
 * helper's nextStarted. Only the report page is then built, to see that it stays open on start.
 */
package com.brisatix.rennevel.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.constant.H5URL;
import com.brisatix.rennevel.ui.accountbook.AccountBookActivity;
import com.brisatix.rennevel.ui.main.me.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.core.navigation.router.Router;
import app.main.home.MainTabManager;

/**
 * From the home: its shortcuts reach the other parts' pages through the router, the mine tab
 * shows the mine page, and /page/report opens the report page with the signed-in user's token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeRoutesTest extends HomeTestBase {

    @Test
    public void shortcutsAndTabs_reachOtherPages() throws Exception {
        MainActivity main = HomeTestSupport.loginToHome("13800000001", "abc123456");

        main.findViewById(R.id.iv_home_shortcut_book).performClick();
        Intent book = HomeTestSupport.nextStarted(main);
        // Only the target class is checked; the account book itself is not built.
        assertEquals(AccountBookActivity.class.getName(), book.getComponent().getClassName());

        // the mine tab is the last of the three tabs shown
        main.chooseTab(main.mTabLayout.getTabCount() - 1);
        // The pager is compared with TAB_MINE after choosing the last tab strip position, so the
        // strip's positions and the pager's items must line up.
        HomeTestSupport.idle();
        assertEquals(MainTabManager.TAB_MINE, main.mVp.getCurrentItem());
        assertTrue(MainTabManager.getInstance().getTab(MainTabManager.TAB_MINE).getFragment() instanceof MineFragment);
    }

    @Test
    public void recreatedOnTheMineTab_keepsTheMineTabSelected() throws Exception {
        MainActivity main = HomeTestSupport.loginToHome("13800000001", "abc123456");
        // A second MainActivity is built from the first one's intent so that its
        // ActivityController is at hand: recreate needs the controller, and loginToHome returns
        // only the activity.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        HomeTestSupport.idle();
        home.get().chooseTab(home.get().mTabLayout.getTabCount() - 1);
        HomeTestSupport.idle();

        // a rotation: the page is rebuilt from its saved state
        home.recreate();
        HomeTestSupport.idle();
        MainActivity rebuilt = home.get();
        // Both the strip's selection and the pager's item are checked, since either could come
        // back at its default after a rebuild.
        assertEquals(rebuilt.mTabLayout.getTabCount() - 1, rebuilt.mTabLayout.getSelectedTabPosition());
        assertEquals(MainTabManager.TAB_MINE, rebuilt.mVp.getCurrentItem());
    }

    @Test
    public void reportPage_opensWithTheUsersToken() throws Exception {
        MainActivity main = HomeTestSupport.loginToHome("13800000001", "abc123456");

        Router.getInstance().build("/page/report").withString("url", H5URL.getDashboardUrl()).navigate(main);
        Intent report = HomeTestSupport.nextStarted(main);
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        String url = report.getExtras().getString("url");
        // The passed url must carry the signed-in session's token and keep no literal ":token"
        // placeholder; the url itself is printed as the failure message.
        assertTrue(url, url.contains("token=tk-uc-1001-"));
        assertFalse(url, url.contains(":token"));
        ReportActivity page = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        HomeTestSupport.idle();
        // Built from the router's intent, the page must still not be finishing after setup and one
        // frame.
        assertFalse(page.isFinishing());
    }
}
