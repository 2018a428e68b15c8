package com.brisatix.rennevel.ui.finance.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.finance.FinancePages;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "/page/finance/record": the fund records of the last three months, 20 a page, newest first;
 * scrolling to the end loads the next page; the type filter asks the server for that type only.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceRecordActivityTest {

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
    public void records_pageByScrolling() throws Exception {
        FinanceRecordFragment page = open();
        RecyclerView list = page.rvRecord;
        FinancePages.waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 20);
        assertEquals("1", StubServerSupport.server().lastRequest("/v4/finance/appEdge/findUserAmountRecords")
                .getAsJsonObject("params").get("page").getAsString());

        // a swipe up to the end of the list, then the list comes to rest
        list.scrollBy(0, 100_000);
        page.pullLayout.scrollListener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        FinancePages.waitFor("second page", () -> list.getAdapter().getItemCount() >= 25);
        assertEquals("2", StubServerSupport.server().lastRequest("/v4/finance/appEdge/findUserAmountRecords")
                .getAsJsonObject("params").get("page").getAsString());
    }

    @Test
    public void typeFilter_showsOnlyThatType() throws Exception {
        FinanceRecordFragment page = open();
        FinancePages.waitFor("first page", () -> page.rvRecord.getAdapter() != null
                && page.rvRecord.getAdapter().getItemCount() >= 20);

        page.rbSelectType.setChecked(true);
        page.popAdapter.onItemClickListener.onItemClick(page.popRecycler, 2);   // 转出
        FinancePages.waitFor("filtered list", () -> page.rvRecord.getAdapter().getItemCount() == 8);

        assertEquals("withdraw", StubServerSupport.server().lastRequest("/v4/finance/appEdge/findUserAmountRecords")
                .getAsJsonObject("params").get("business_change_type").getAsString());
        assertTrue(FinancePages.texts(page.rvRecord).contains("转出"));
        assertTrue(!FinancePages.texts(page.rvRecord).contains("收益"));
    }

    private static FinanceRecordFragment open() throws Exception {
        FinanceRecordActivity activity = FinancePages.open("/page/finance/record", FinanceRecordActivity.class);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FinanceRecordFragment) {
                return (FinanceRecordFragment) f;
            }
        }
        throw new AssertionError("no record list on the page");
    }
}
