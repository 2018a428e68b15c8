/*
 * Drives a page's coupon bridge call end to end under Robolectric. The prompt starts
 * CouponActivity, whose fragment loads the usable-coupon page built from the call's amount, and
 * the page gets a success answer on the call's port. The test then presses back and advances the
 * main looper to check that the activity finishes.
 */
package com.brisatix.rennevel.widget.x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.brisatix.coupon.CouponActivity;
import com.brisatix.coupon.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.finance.FinancePages;
import com.brisatix.rennevel.ui.finance.FinanceTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Coupons: a web page's coupon.sShowCoupon asks the server for the usable-coupon page
 * (V2/Finance/getPluginUrl) and opens it in CouponActivity; its back key closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponBridgeTest extends FinanceTestBase {

    @Test
    public void pageAsksForCoupons_couponPageOpens_andBackClosesIt() throws Exception {
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/withdraw");
        // The prompt url carries port 61, the method name and a JSON argument; the answer script
        // echoes that port in handleMessageFromNative(61, ...).
        X5Pages.prompt(page, "BrisatixJSBridge://bridge:61/sShowCoupon?{\"amount\":\"1000\",\"callStartTime\":17}");

        CouponActivity coupons = FinancePages.started(CouponActivity.class);
        assertEquals("可用卡券", ((TextView) coupons.findViewById(R.id.coupon_title)).getText().toString());
        String url = coupons.fragment.getH5Bean().pageUrl;
        assertTrue(url, url.startsWith(StubServerSupport.server().baseUrl() + "/h5/coupon/usable?amount=1000"));
        // Only the amount is forwarded into the coupon page url; callStartTime from the call must
        // not appear in it.
        assertTrue(url, !url.contains("callStartTime"));
        String script = X5Pages.lastScript(page);
        assertTrue(script, script.startsWith("javascript:BrisatixJSBridge.handleMessageFromNative(61, "));
        assertTrue(script, script.contains("\"code\":\"10000\""));

        coupons.onBackPressed();
        // Advancing the main looper's clock two seconds runs anything posted within that span, so
        // a delayed close has happened before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(coupons.isFinishing());
    }
}
