/*
 * Robolectric tests that drive the fund record page against the stub server. Each test opens the
 * page through open() and waits until the first page of records is bound. It then acts on the
 * fragment's own views and listeners, such as scrolling and the filter popup. It checks both what
 * the list shows and the params of the last findUserAmountRecords request the stub server
 * recorded. Loading is asynchronous, so every check that depends on an answer polls through
 * FinancePages.waitFor, and the session test swaps the cached token before the page opens.
 */
package com.brisatix.rennevel.ui.finance.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.finance.FinancePages;
import com.brisatix.rennevel.ui.finance.FinanceTestBase;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.cache.local.UserManager;

/**
 * "/page/finance/record": the fund records of the last three months, 20 a page, newest first;
 * scrolling to the end loads the next page; the type and month filters ask the server for that type
 * or month only.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceRecordActivityTest extends FinanceTestBase {

    @Test
    public void records_pageByScrolling() throws Exception {
        FinanceRecordFragment page = open();
        RecyclerView list = page.rvRecord;
        // The adapter stays null until the page binds one, so it is checked before its count; 20
        // items is one full first page.
        FinancePages.waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 20);
        // The first load asks for page "1"; the check after the scroll relies on this number
        // having moved on.
        assertEquals("1", StubServerSupport.server().lastRequest("/v4/finance/appEdge/findUserAmountRecords")
                .getAsJsonObject("params").get("page").getAsString());

        // a swipe up to the end of the list, then the list comes to rest
        list.scrollBy(0, 100_000);
        // scrollBy only moves the list; the idle state that ends a real swipe is handed to the
        // pull layout's listener by hand, and that is where the next page is asked for.
        page.pullLayout.scrollListener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        // At least 25 items means the second page was appended to the first 20, since a replacing
        // page of at most 20 could not reach it.
        FinancePages.waitFor("second page", () -> list.getAdapter().getItemCount() >= 25);
        assertEquals("2", StubServerSupport.server().lastRequest("/v4/finance/appEdge/findUserAmountRecords")
                .getAsJsonObject("params").get("page").getAsString());
    }

    @Test
    public void typeFilter_showsOnlyThatType() throws Exception {
        FinanceRecordFragment page = open();
        FinancePages.waitFor("first page", () -> page.rvRecord.getAdapter() != null
                && page.rvRecord.getAdapter().getItemCount() >= 20);

        // Checking the type button fills popAdapter with the type choices; the same popAdapter and
        // popRecycler serve the month choices in the tests below.
        page.rbSelectType.setChecked(true);
        // The click goes straight to the adapter's listener at position 2 instead of a touch on
        // the popup row.
        page.popAdapter.onItemClickListener.onItemClick(page.popRecycler, 2);   // 转出
        // Exactly 8 rows: the stub seed's count of records of that type.
        FinancePages.waitFor("filtered list", () -> page.rvRecord.getAdapter().getItemCount() == 8);

        // The filter reaches the server as business_change_type, so the server does the filtering,
        // not the device.
        assertEquals("withdraw", StubServerSupport.server().lastRequest("/v4/finance/appEdge/findUserAmountRecords")
                .getAsJsonObject("params").get("business_change_type").getAsString());
        assertTrue(FinancePages.texts(page.rvRecord).contains("转出"));
        // No row carries the other type's label, so the unfiltered rows were dropped.
        assertFalse(FinancePages.texts(page.rvRecord).contains("收益"));
    }

    @Test
    public void monthFilter_asksForThatMonthOnly() throws Exception {
        FinanceRecordFragment page = open();
        FinancePages.waitFor("first page", () -> page.rvRecord.getAdapter() != null
                && page.rvRecord.getAdapter().getItemCount() >= 20);

        // the seed's oldest record is 400 days old: the month list has "近三个月", then this month back
        Calendar old = Calendar.getInstance();
        // old points 400 days back, at the seed's oldest record.
        old.setTimeInMillis(System.currentTimeMillis() - 400 * 86_400_000L);
        Calendar now = Calendar.getInstance();
        // Months between the two calendars, year difference times 12 plus the zero-based month
        // difference: with now in month 2 of a year and old in month 1 of the year before, 12 + 2
        // - 1 = 13.
        int months = (now.get(Calendar.YEAR) - old.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH) - old.get(Calendar.MONTH);
        page.rbSelectDate.setChecked(true);
        // Position 0 is the three-month choice and position 1 the current month, so the month k
        // back sits at k + 1, 14 in the example above.
        page.popAdapter.onItemClickListener.onItemClick(page.popRecycler, months + 1);
        // +9.99 is the amount text of the seed's old record; seeing it means that month's answer
        // is bound.
        FinancePages.waitFor("that month's records", () -> FinancePages.texts(page.rvRecord).contains("+9.99"));

        // Calendar months are zero-based, hence the + 1 in the expected label.
        assertEquals(old.get(Calendar.YEAR) + "年" + (old.get(Calendar.MONTH) + 1) + "月", page.rbSelectDate.getText().toString());
        // Only amount rows start with a sign, so exactly one record falls in that month.
        assertEquals(1, FinancePages.texts(page.rvRecord).stream().filter(t -> t.startsWith("+") || t.startsWith("-")).count());
        JsonObject params = StubServerSupport.server().lastRequest("/v4/finance/appEdge/findUserAmountRecords")
                .getAsJsonObject("params");
        long start = params.get("date_start").getAsLong();
        long end = params.get("date_end").getAsLong();
        // The requested range must hold the old record's time, start inclusive and end exclusive.
        assertTrue(start <= old.getTimeInMillis() && old.getTimeInMillis() < end);
        // It also spans no more than 31 days, a single month.
        assertTrue(end - start <= 31 * 86_400_000L);
    }

    /** A month without records (the list's last, January 2018) shows the empty view. */
    @Test
    public void monthWithoutRecords_showsEmptyView() throws Exception {
        FinanceRecordFragment page = open();
        FinancePages.waitFor("first page", () -> page.rvRecord.getAdapter() != null
                && page.rvRecord.getAdapter().getItemCount() >= 20);

        page.rbSelectDate.setChecked(true);
        // The last popup row is the oldest month offered.
        page.popAdapter.onItemClickListener.onItemClick(page.popRecycler, page.popAdapter.getItemCount() - 1);
        assertEquals("2018年1月", page.rbSelectDate.getText().toString());
        // Waits until the recorded date_start falls below a fixed cutoff, so the checks below see
        // the answer to the January request and not to an earlier request for a later month.
        FinancePages.waitFor("the answer for January 2018", () -> StubServerSupport.server()
                .lastRequest("/v4/finance/appEdge/findUserAmountRecords").getAsJsonObject("params").get("date_start")
                .getAsLong() < 1517500000000L);
        // The page swaps the list for the empty view: rlEmpty shown, rvRecord gone.
        FinancePages.waitFor("the empty view", () -> page.rlEmpty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.rvRecord.getVisibility());
    }

    /** A session the server doesn't know: the app shows no refusal (it is unauthorized) and no records. */
    @Test
    public void unknownSession_showsNoRecords() throws Exception {
        // A token the stub server does not know, set before open() so the very first request
        // carries it.
        UserManager.getInstance().setSessionToken("tk-uc-1001-unknown");
        FinanceRecordFragment page = open();

        // lastRequest is null until some request has reached the server, hence the null check.
        FinancePages.waitFor("the refused request", () -> {
            JsonObject req = StubServerSupport.server().lastRequest("/v4/finance/appEdge/findUserAmountRecords");
            return req != null && "tk-uc-1001-unknown".equals(req.getAsJsonObject("params").get("token").getAsString());
        });
        // Nothing on screen changes for this answer, so the test waits 500 ms of wall time for it
        // to be handled.
        long settled = System.currentTimeMillis() + 500;
        FinancePages.waitFor("the answer", () -> System.currentTimeMillis() > settled);
        // No toast at all, not even a refusal message.
        assertEquals(null, latestToast());
        // The adapter ends up holding no records.
        assertEquals(0, page.recordAdapter.getDataCount());
    }

    /** ToastManager shows its own toast view: the text of the latest one, null if none. */
    private static String latestToast() {
        // The latest toast in this test, null when none was shown.
        Toast shown = ShadowToast.getLatestToast();
        // The text lives in the toast's own view under widget_toast_text, not in a standard toast
        // message.
        return shown == null ? null : ((TextView) shown.getView().findViewById(R.id.widget_toast_text)).getText().toString();
    }

    private static FinanceRecordFragment open() throws Exception {
        FinanceRecordActivity activity = FinancePages.open("/page/finance/record", FinanceRecordActivity.class);
        // Returns the first FinanceRecordFragment among the activity's fragments; any other
        // fragment is skipped.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FinanceRecordFragment) {
                return (FinanceRecordFragment) f;
            }
        }
        // Reached only when the page came up without the record list.
        throw new AssertionError("no record list on the page");
    }
}
