package com.brisatix.rennevel.ui.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.widget.x5.X5RenneVelWebLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.core.navigation.router.Router;

/**
 * The finance overview "/page/finance": the finance interceptor asks whether finance is open, then
 * the page shows the finance balance and the latest income from the server; a merchant who has not
 * opened it gets the guide web page instead.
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
        // every load of the page is answered: no error toast
        FinancePages.waitFor("the statistic", () -> StubServerSupport.server().hits("/v3/finance/main/statistic") > 0);
        assertTrue(ShadowToast.shownToastCount() == 0 || !ShadowToast.getTextOfLatestToast().contains("no such endpoint"));
    }

    /**
     * Finance not opened, with a guide: the interceptor stops the route, no finance page opens and
     * the guide's web address opens in the web container.
     */
    @Test
    public void financeNotOpened_opensGuideInWebContainer() throws Exception {
        FinancePages.signOut();
        FinancePages.signIn("seed-app-token-1002");
        int balanceAsked = StubServerSupport.server().hits("/v3/finance/balance");
        Router.getInstance().build("/page/finance").navigate(RuntimeEnvironment.getApplication());
        Intent[] guide = new Intent[1];
        FinancePages.waitFor("the guide page", () -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertTrue(started == null || !FinanceActivity.class.getName().equals(started.getComponent().getClassName()));
            if (started != null && X5RenneVelWebLoader.class.getName().equals(started.getComponent().getClassName())) {
                guide[0] = started;
            }
            return guide[0] != null;
        });
        assertTrue(guide[0].getStringExtra("url").startsWith(StubServerSupport.server().baseUrl() + "/h5/finance/guide"));
        assertEquals(balanceAsked, StubServerSupport.server().hits("/v3/finance/balance"));
    }
}
