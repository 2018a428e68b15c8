package com.brisatix.rennevel.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.main.home.HomeOtherFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.main.home.MainTabManager;

/** A cashier's login opens the other roles' home, titled with the cashier's store. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeRoleTest extends HomeTestBase {

    @Test
    public void cashier_getsTheOtherRolesHome() throws Exception {
        MainActivity main = HomeTestSupport.loginToHome("13800000003", "abc123456");

        assertTrue(MainTabManager.getInstance().getTab(MainTabManager.TAB_HOME).getFragment() instanceof HomeOtherFragment);
        // the seed's store of the merchant, which the cashier works in
        TextView title = main.findViewById(R.id.home_toolbar_merchant);
        assertEquals("人民路店", title.getText().toString());
    }
}
