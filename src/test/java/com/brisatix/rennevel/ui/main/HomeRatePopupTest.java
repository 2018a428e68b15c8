package com.brisatix.rennevel.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.constant.H5URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.navigation.router.Router;
import app.popup.rate.AppRatePopup;
import app.ui.dialog.DialogQueue;

/**
 * The server switches the rate pop-up on (gray switch 27) and configures it for the report page:
 * past the home's guide, leaving the report page shows it over the home (not the guide again), its close button closes it, and leaving the
 * report page again within the configured hours shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeRatePopupTest extends HomeTestBase {

    @Test
    public void ratePopup_afterReport_once_andClosable() throws Exception {
        MMKVHelper.mmkv.clearAll();
        MMKVHelper.setUserPrivacyProtocol(true);
        MainActivity main = HomeTestSupport.loginToHome("13800000001", "abc123456");
        HomeTestSupport.answerLocationPrompt(main, true);
        HomeTestSupport.waitFor(() -> AppRatePopup.rateEnabled && AppRatePopup.sPopUpConfig != null
                && main.maskView != null && main.maskView.isVisible());
        // the guide first, closed with back as a user does
        main.onBackPressed();
        HomeTestSupport.idle();

        leaveReportPage(main);
        HomeTestSupport.waitFor(() -> current() != null && current().isShowing());
        AppRatePopup shown = current();
        assertTrue(shown != null && shown.isShowing());
        assertEquals("喜欢我们的应用吗？", shown.getTitleView().getText().toString());
        shown.contentView.findViewById(com.brisatix.rennevel.R.id.close).performClick();
        HomeTestSupport.idle();
        assertFalse(shown.isShowing());

        leaveReportPage(main);
        HomeTestSupport.waitFor(() -> current() != null && current() != shown && current().isShowing());
        assertTrue(current() == null || !current().isShowing());
    }

    private static void leaveReportPage(MainActivity main) throws Exception {
        Router.getInstance().build("/page/report").withString("url", H5URL.getDashboardUrl()).navigate(main);
        Intent report = HomeTestSupport.nextStarted(main);
        ReportActivity page = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        page.onBackPressed();
        HomeTestSupport.idle();
    }

    private static AppRatePopup current() {
        java.util.List<?> queue = DialogQueue.getInstance().queues.get("pop_page_home");
        return queue == null || queue.isEmpty() || !(queue.get(0) instanceof AppRatePopup) ? null : (AppRatePopup) queue.get(0);
    }
}
