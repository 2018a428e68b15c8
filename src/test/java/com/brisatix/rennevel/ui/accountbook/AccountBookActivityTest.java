package com.brisatix.rennevel.ui.accountbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.finance.FinancePages;
import com.brisatix.rennevel.ui.finance.FinanceTestBase;
import com.google.gson.JsonObject;

import com.brisatix.rennevel.service.model.accountbook.AccountBookRecords;
import com.brisatix.rennevel.service.model.accountbook.AccountSummaryByDay;
import com.brisatix.rennevel.ui.accountbook.newaccount.QMAccountAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.ui.section.StickySection;

/**
 * "/page/newaccountbook": the day summaries of the last two weeks (count and amount per day, newest
 * first) and, under today's header, today's trades newest first, 15 a page from the end of the day.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBookActivityTest extends FinanceTestBase {

    @Test
    public void daySummariesAndTodaysTrades() throws Exception {
        AccountBookActivity page = FinancePages.open("/page/newaccountbook", AccountBookActivity.class);
        FinancePages.waitFor("today's trades", () -> FinancePages.texts(page.getWindow().getDecorView()).contains("09:00:00"));
        List<String> shown = FinancePages.texts(page.getWindow().getDecorView());
        JsonObject report = StubServerSupport.server().lastRequest("/v4/account_report/getAccountRecordReportProxy")
                .getAsJsonObject("params");

        // today's header: the count and amount of today's trades (other tests may have added some)
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String today = day.format(new Date());
        JsonObject summary = FinancePages.ask("/v4/account_report/getAccountRecordReportProxy?startDate=" + today
                + "&endDate=" + today).getAsJsonArray("incomeTimeUnitReports").get(0).getAsJsonObject();
        int header = shown.indexOf(summary.get("tradeCount").getAsString());
        assertTrue(shown.toString(), header > 0 && summary.get("tradeCount").getAsInt() >= 17);
        assertEquals(BigDecimal.valueOf(summary.get("tradeAmount").getAsLong(), 2).toPlainString(), shown.get(header + 1));
        // a seed trade of today: 30.17 at 09:00
        assertEquals("30.17", shown.get(shown.indexOf("09:00:00") + 3));

        assertEquals(today, report.get("endDate").getAsString());
        assertEquals(day.format(new Date(System.currentTimeMillis() - 14 * 86_400_000L)), report.get("startDate").getAsString());
        JsonObject trades = StubServerSupport.server().lastRequest("/v4/accountBook/getAccountBookRecords")
                .getAsJsonObject("params");
        assertEquals(trades.get("endTime").getAsString(), trades.get("lastRecordTime").getAsString());
    }

    /** A day's trades come 15 a page: scrolling to the end of today asks for those before the 15th. */
    @Test
    public void todaysTrades_pageByCursor() throws Exception {
        AccountBookActivity page = FinancePages.open("/page/newaccountbook", AccountBookActivity.class);
        QMAccountAdapter adapter = page.getFragment().adapter;
        FinancePages.waitFor("today's first page", () -> adapter.getItemCount() > 0 && adapter.getSection(0).getItemCount() >= 15);
        StickySection<AccountSummaryByDay, AccountBookRecords.Order.Transaction> today = adapter.getSection(0);
        long fifteenth = today.getItemList().get(14).getCtime();

        // header, 15 trades, then the section's loading row
        page.getFragment().qmuiStickySectionLayout.getRecyclerView().scrollToPosition(16);
        FinancePages.waitFor("today's second page", () -> today.getItemCount() >= 17);

        JsonObject next = StubServerSupport.server().lastRequest("/v4/accountBook/getAccountBookRecords").getAsJsonObject("params");
        assertEquals(String.valueOf(fifteenth), next.get("lastRecordTime").getAsString());
        for (int i = 1; i < 17; i++) {
            assertTrue("newest first", today.getItemList().get(i - 1).getCtime() >= today.getItemList().get(i).getCtime());
        }
    }
}
