package com.brisatix.rennevel.ui.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.navigation.router.Router;

/**
 * The finance overview "/page/finance": the finance interceptor asks whether finance is open, then
 * the page shows the finance balance and the latest income from the server; a merchant who has not
 * opened it gets the guide page instead.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceActivityTest extends FinanceTestBase {

    @Test
    public void overviewShowsBalanceAndLatestIncome() throws Exception {
        FinanceActivity page = FinancePages.open("/page/finance", FinanceActivity.class);
        FinanceFragment fragment = (FinanceFragment) page.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        FinancePages.waitFor("the balance", () -> "11698.72".equals(fragment.tvFinanceBalance.getText().toString()));
        FinancePages.waitFor("the latest income", () -> "12.34".equals(fragment.mTvFinanceLastIncome.getText().toString()));
        assertTrue(fragment.mTvFinanceLatestIncomeInfo.getText().toString().startsWith("最新收益"));
        assertTrue(StubServerSupport.server().hits("/v3/finance/main/collect") > 0);
    }

    /**
     * Finance not opened, with a guide: the interceptor stops the route, so no finance page opens
     * (the guide is an http address, which the router hands to ARouter).
     */
    @Test
    public void financeNotOpened_noFinancePage() throws Exception {
        FinancePages.signOut();
        FinancePages.signIn("seed-app-token-1002");
        int asked = StubServerSupport.server().hits("/v3/finance/main/collect");
        int balanceAsked = StubServerSupport.server().hits("/v3/finance/balance");
        Router.getInstance().build("/page/finance").navigate(RuntimeEnvironment.getApplication());
        FinancePages.waitFor("the finance check", () -> StubServerSupport.server().hits("/v3/finance/main/collect") > asked);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertTrue(started == null || !FinanceActivity.class.getName().equals(started.getComponent().getClassName()));
            Thread.sleep(10);
        }
        assertEquals(balanceAsked, StubServerSupport.server().hits("/v3/finance/balance"));
    }
}
