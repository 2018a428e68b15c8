package com.brisatix.rennevel.ui.accountbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.finance.FinancePages;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * "/page/newaccountbook": the day summaries of the last two weeks (count and amount per day, newest
 * first) and, under today's header, today's trades newest first, 15 a page from the end of the day.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBookActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Before
    public void signIn() throws Exception {
        FinancePages.signIn();
    }

    @After
    public void signOut() {
        FinancePages.signOut();
    }

    @Test
    public void daySummariesAndTodaysTrades() throws Exception {
        AccountBookActivity page = FinancePages.open("/page/newaccountbook", AccountBookActivity.class);
        FinancePages.waitFor("today's trades", () -> FinancePages.texts(page.getWindow().getDecorView()).contains("09:00:00"));
        List<String> shown = FinancePages.texts(page.getWindow().getDecorView());

        // seed: 17 trades today (501.53), 3 yesterday (100.57), 2 the day before (50.43)
        int today = shown.indexOf("17");
        assertTrue(shown.toString(), today > 0);
        assertEquals("501.53", shown.get(today + 1));
        // the newest trade first, at 09:00 for 30.17
        assertEquals("30.17", shown.get(shown.indexOf("09:00:00") + 3));

        JsonObject report = StubServerSupport.server().lastRequest("/v4/account_report/getAccountRecordReportProxy")
                .getAsJsonObject("params");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        assertEquals(day.format(new Date()), report.get("endDate").getAsString());
        assertEquals(day.format(new Date(System.currentTimeMillis() - 14 * 86_400_000L)), report.get("startDate").getAsString());
        JsonObject trades = StubServerSupport.server().lastRequest("/v4/accountBook/getAccountBookRecords")
                .getAsJsonObject("params");
        assertEquals(trades.get("endTime").getAsString(), trades.get("lastRecordTime").getAsString());
    }
}
