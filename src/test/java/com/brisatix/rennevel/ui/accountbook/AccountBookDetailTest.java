package com.brisatix.rennevel.ui.accountbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.service.model.accountbook.AccountBookRecords;
import com.brisatix.rennevel.ui.accountbook.newaccount.AccountBookItemView;
import com.brisatix.rennevel.ui.finance.FinancePages;
import com.brisatix.rennevel.ui.finance.FinanceTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A trade of the account book opens "/page/newaccountbook/detail" with that trade, and the detail
 * page loads the trade's detail address from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountBookDetailTest extends FinanceTestBase {

    @Test
    public void tradeOpensItsDetail() throws Exception {
        AccountBookActivity book = FinancePages.open("/page/newaccountbook", AccountBookActivity.class);
        androidx.recyclerview.widget.RecyclerView list = book.getFragment().qmuiStickySectionLayout.getRecyclerView();
        FinancePages.waitFor("today's trades", () -> book.getFragment().adapter.getItemCount() > 0
                && book.getFragment().adapter.getSection(0).getItemCount() > 0 && list.findViewHolderForAdapterPosition(1) != null);
        // the newest trade of today, right under today's header
        AccountBookRecords.Order.Transaction newest = book.getFragment().adapter.getSection(0).getItemList().get(0);
        // the row the trade is bound to
        ((AccountBookItemView) list.findViewHolderForAdapterPosition(1).itemView).rootView.performClick();

        AccountBookDetailActivity detail = FinancePages.started(AccountBookDetailActivity.class);
        assertEquals(newest.getOrderSn(), detail.transaction.getOrderSn());
        String url = StubServerSupport.server().baseUrl() + "/h5/accountbook/detail?orderSn=" + newest.getOrderSn();
        // the trade's address, with the app's own query parameters added
        assertTrue(detail.bean.pageUrl, detail.bean.pageUrl.startsWith(url + "&"));
        FinancePages.waitFor("the detail page", () -> detail.getFragment().getWebView() != null
                && String.valueOf(detail.getFragment().getWebView().getUrl()).startsWith(url + "&"));
    }
}
