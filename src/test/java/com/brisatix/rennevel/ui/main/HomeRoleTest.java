/*
 * Logs in as two seeded roles through the helpers' password login, then checks which home fragment
 * the tab manager holds and what the pages reached from it show. Robolectric only records the
 * pages an app starts, so each next page is built by hand from the intent the previous one
 * started. Lists that load asynchronously are polled before they are read.
 */
package com.brisatix.rennevel.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.accountbook.AccountBookActivity;
import com.brisatix.rennevel.ui.main.home.HomeOtherFragment;
import com.brisatix.rennevel.ui.store.StoreActivity;
import com.brisatix.rennevel.ui.store.StoreFragment;
import com.brisatix.rennevel.ui.store.merchants.MerchantListActivity;
import com.brisatix.rennevel.ui.store.merchants.MerchantListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.main.home.MainTabManager;

/**
 * A cashier's login opens the other roles' home, titled with the cashier's store; a department
 * manager's account book title opens the departments, and a department's link its stores.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeRoleTest extends HomeTestBase {

    @Test
    public void cashier_getsTheOtherRolesHome() throws Exception {
        MainActivity main = HomeTestSupport.loginToHome("13800000003", "abc123456");

        // The role choice shows in the home tab's fragment type: this cashier gets
        // HomeOtherFragment, while the seed's 13800000001 account gets HomeBossFragment in the
        // services tests.
        assertTrue(MainTabManager.getInstance().getTab(MainTabManager.TAB_HOME).getFragment() instanceof HomeOtherFragment);
        // the seed's store of the merchant, which the cashier works in
        TextView title = main.findViewById(R.id.home_toolbar_merchant);
        assertEquals("人民路店", title.getText().toString());
    }

    @Test
    public void departmentManager_reachesTheDepartmentsStores() throws Exception {
        MainActivity main = HomeTestSupport.loginToHome("13800000071", "abc123456");
        HomeOtherFragment home = (HomeOtherFragment) MainTabManager.getInstance().getTab(MainTabManager.TAB_HOME).getFragment();
        // The shortcut in the home's top title starts the account book, and its intent is fed to a
        // freshly built AccountBookActivity.
        home.topTitleView.bookShortcut.performClick();
        AccountBookActivity book = Robolectric.buildActivity(AccountBookActivity.class, HomeTestSupport.nextStarted(main)).setup().get();
        // One frame lets the book's fragment set its toolbar title before the title is read.
        HomeTestSupport.idle();
        assertEquals("所有部门", book.getFragment().toolbar.tvTitle.getText().toString());

        book.getFragment().toolbar.tvTitle.performClick();
        MerchantListActivity groups = Robolectric.buildActivity(MerchantListActivity.class, HomeTestSupport.nextStarted(book)).setup().get();
        MerchantListFragment departments = (MerchantListFragment) groups.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // waitFor gives up without failing after 500 rounds of 20 ms, so a list that never reaches
        // three items shows up as a failure further down.
        HomeTestSupport.waitFor(() -> departments.adapter.getItemCount() == 3);
        // The list is not laid out on its own here: measuring it and laying it out at 1080x1920
        // makes it create row views, and without that getChildAt(1) would be null.
        departments.rvMerchants.measure(0, 0);
        departments.rvMerchants.layout(0, 0, 1080, 1920);
        TextView second = departments.rvMerchants.getChildAt(1).findViewById(R.id.tv_merchant_name);
        assertEquals("杭州片区", second.getText().toString());

        // The store link of the second row, the department checked above, opens that department's
        // store list, which must hold just the one store.
        departments.rvMerchants.getChildAt(1).findViewById(R.id.ll_store).performClick();
        StoreActivity stores = Robolectric.buildActivity(StoreActivity.class, HomeTestSupport.nextStarted(groups)).setup().get();
        StoreFragment list = (StoreFragment) stores.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        HomeTestSupport.waitFor(() -> !list.stores.isEmpty());
        assertEquals("人民路店", list.stores.get(0).getName());
        assertEquals(1, list.stores.size());
    }
}
