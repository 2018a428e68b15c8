package com.brisatix.rennevel.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.main.home.HomeBossFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.main.home.MainTabManager;

/**
 * A right password at the login page opens /page/home: MainActivity with its tabs and the boss
 * home, whose title shows the merchant of the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeAfterLoginTest extends HomeTestBase {

    @Test
    public void login_opensHomeWithMerchantName() throws Exception {
        MainActivity main = HomeTestSupport.loginToHome("13800000001", "abc123456");

        // home, notices and mine: the boss circle and the shop tabs start disabled
        assertEquals(3, main.mTabLayout.getTabCount());
        assertTrue(MainTabManager.getInstance().getTab(MainTabManager.TAB_HOME).getFragment() instanceof HomeBossFragment);
        TextView merchant = main.findViewById(R.id.home_toolbar_merchant);
        assertEquals("测试商户", merchant.getText().toString());
        assertTrue(StubServerSupport.server().hits("/V2/Users/getAccount") > 0);
    }
}
