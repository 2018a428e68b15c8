/*
 * Checks that two routes into customer service both end in the X5 web loader with the merchant's
 * configured link. One test navigates directly to /page/customerservice. The other taps the
 * service text in the cashier home's title. Each test logs in through HomeTestSupport, triggers
 * the route or the click, and then inspects the next intent started from the main activity.
 */
package com.brisatix.rennevel.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brisatix.rennevel.ui.main.home.HomeOtherFragment;
import com.brisatix.rennevel.widget.x5.X5RenneVelWebLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.navigation.router.Router;
import app.main.home.MainTabManager;

/**
 * /page/customerservice fetches the customer service config and opens its link in the web
 * container; so does a cashier's tap on the home title's service text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CustomerServiceTest extends HomeTestBase {

    @Test
    public void customerService_opensTheConfiguredLink() throws Exception {
        MainActivity main = HomeTestSupport.loginToHome("13800000001", "abc123456");

        Router.getInstance().build("/page/customerservice").navigate(main);
        Intent page = HomeTestSupport.nextStarted(main);
        assertEquals(X5RenneVelWebLoader.class.getName(), page.getComponent().getClassName());
        String url = page.getExtras().getString("url");
        // The check uses contains rather than equals, so whatever base URL the stub server's
        // config holds does not matter; only the path and the merchant id of this login must
        // match.
        assertTrue(url, url.contains("/h5/customer-service?merchant_id=m-3001"));
    }

    @Test
    public void cashierTitleServiceText_opensTheConfiguredLink() throws Exception {
        // A different account than the first test; the cast below throws ClassCastException if
        // this login's home tab holds anything other than HomeOtherFragment.
        MainActivity main = HomeTestSupport.loginToHome("13800000003", "abc123456");
        HomeOtherFragment home = (HomeOtherFragment) MainTabManager.getInstance().getTab(MainTabManager.TAB_HOME).getFragment();
        // Clicking before a listener is attached would start nothing, so the test waits until the
        // title has one.
        HomeTestSupport.waitFor(() -> home.topTitleView.serviceText.hasOnClickListeners());

        home.topTitleView.serviceText.performClick();
        // The intent is the same kind as in the direct route, which shows the tap and the route
        // end in one place.
        Intent page = HomeTestSupport.nextStarted(main);
        assertEquals(X5RenneVelWebLoader.class.getName(), page.getComponent().getClassName());
        String url = page.getExtras().getString("url");
        assertTrue(url, url.contains("/h5/customer-service?merchant_id=m-3001"));
    }
}
