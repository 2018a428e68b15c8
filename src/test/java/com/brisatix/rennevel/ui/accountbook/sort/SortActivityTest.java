/*
 * Opens the sort page, picks an order on its SortFragment and taps sort, then reads the
 * SortResultActivity that starts. One test checks the on-screen order of three amounts and the
 * orderBy that was sent. The other waits for a first page of 15 rows and asks the stub server for
 * today's trade count. It then loads more and checks the second request and that the rows are in
 * ascending ctime.
 */
package com.brisatix.rennevel.ui.accountbook.sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.accountbook.sort.result.SortResultActivity;
import com.brisatix.rennevel.ui.accountbook.sort.result.SortResultFragment;
import com.brisatix.rennevel.ui.finance.FinancePages;
import com.brisatix.rennevel.ui.finance.FinanceTestBase;
import com.brisatix.rennevel.service.model.accountbook.AccountBookRecords;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * "/page/account/sort": choosing "amount high to low" for today opens "/page/account/sort/result",
 * which shows today's trades with the largest amount first, 15 a page.
 */
@RunWith(RobolectricTestRunner.class)
public class SortActivityTest extends FinanceTestBase {

    @Test
    public void amountHighToLow_showsLargestFirst() throws Exception {
        SortFragment form = openSortForm();
        // The label is asserted before clicking so the test fails if this view carries a different
        // choice.
        assertEquals("金额从大到小", form.tvSortMoneyEsc.getText().toString());
        form.tvSortMoneyEsc.performClick();
        form.tvSort.performClick();

        SortResultActivity result = FinancePages.started(SortResultActivity.class);
        FinancePages.waitFor("sorted trades", () -> FinancePages.texts(result.getWindow().getDecorView()).contains("50.14"));
        List<String> shown = FinancePages.texts(result.getWindow().getDecorView());
        // seed: today's three largest trades are 50.14, 50.09 and 50.04
        assertTrue(shown.toString(), shown.indexOf("50.14") < shown.indexOf("50.09"));
        assertTrue(shown.toString(), shown.indexOf("50.09") < shown.indexOf("50.04"));
        // orderBy is checked as the value sent for this choice, read from the last request to the
        // records endpoint.
        assertEquals("1", StubServerSupport.server().lastRequest("/v4/accountBook/getMoreAccountBookRecords")
                .getAsJsonObject("params").get("orderBy").getAsString());
    }

    /** 15 trades a page: today's first 15, then the rest when the list is pulled up. */
    @Test
    public void sortedTrades_pageByLoadMore() throws Exception {
        SortFragment form = openSortForm();
        form.tvSortTimeDesc.performClick();   // 时间从早到晚
        form.tvSort.performClick();
        SortResultActivity result = FinancePages.started(SortResultActivity.class);
        SortResultFragment list = null;
        // Keeps the last SortResultFragment among the manager's fragments; it stays null if there
        // is none.
        for (Fragment f : result.getSupportFragmentManager().getFragments()) {
            list = f instanceof SortResultFragment ? (SortResultFragment) f : list;
        }
        // Copied into a local that is never reassigned so the lambdas below can capture it; list
        // itself is reassigned in the loop.
        SortResultFragment page = list;
        FinancePages.waitFor("first page", () -> page.bookAdapter.getItemCount() == 15);

        // today's trades: the seed's 17 and any another test booked
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // The expected total comes from today's report instead of a fixed number, so trades booked
        // by other tests count too; for example, 17 seed trades plus 1 booked gives 18, that is 15
        // on page one and 3 on page two.
        int count = FinancePages.ask("/v4/account_report/getAccountRecordReportProxy?startDate=" + today + "&endDate=" + today)
                .getAsJsonArray("incomeTimeUnitReports").get(0).getAsJsonObject().get("tradeCount").getAsInt();
        page.refreshLayout.autoLoadMore();
        // Equality with count means the second page must bring every remaining trade of today.
        FinancePages.waitFor("second page", () -> page.bookAdapter.getItemCount() == count);
        JsonObject params = StubServerSupport.server().lastRequest("/v4/accountBook/getMoreAccountBookRecords")
                .getAsJsonObject("params");
        assertEquals("2", params.get("pageNum").getAsString());
        // The time choice sends orderBy "4", and pageNum "2" shows the load-more asked for the
        // next page.
        assertEquals("4", params.get("orderBy").getAsString());
        List<AccountBookRecords.Order.Transaction> shown = page.bookAdapter.getDatas();
        for (int i = 1; i < shown.size(); i++) {
            // Uses <= so trades sharing a ctime do not fail the order check.
            assertTrue("oldest first", shown.get(i - 1).getCtime() <= shown.get(i).getCtime());
        }
    }

    /**
     * Uses the same last-match loop as the result lookup; it returns null if the sort page holds
     * no SortFragment.
     */
    private static SortFragment openSortForm() throws Exception {
        SortActivity sortPage = FinancePages.open("/page/account/sort", SortActivity.class);
        SortFragment form = null;
        for (Fragment f : sortPage.getSupportFragmentManager().getFragments()) {
            form = f instanceof SortFragment ? (SortFragment) f : form;
        }
        return form;
    }
}
