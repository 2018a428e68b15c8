/*
 * Walks the bank-card tile's pages one by one. Each page is opened from the next started intent
 * with page(), which asserts the activity class and returns the fragment in contentFrame. The
 * trade list is checked first for all stores. It is checked again after a store is picked in
 * StoreActivity, which refills the same trades fragment. The stub server's last recorded request
 * shows the store id that was sent. The filter page and its result are reached through their
 * action buttons. The result's button leads back to the filter, carrying the selection.
 */
package com.brisatix.rennevel.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.ui.bankcardtrade.BankCardTradeActivity;
import com.brisatix.rennevel.ui.bankcardtrade.BankCardTradeFragment;
import com.brisatix.rennevel.ui.bankcardtrade.filter.BankCardTradeFilterActivity;
import com.brisatix.rennevel.ui.bankcardtrade.filter.BankCardTradeFilterFragment;
import com.brisatix.rennevel.ui.bankcardtrade.filter.result.BankCardTradeFilterResultActivity;
import com.brisatix.rennevel.ui.bankcardtrade.filter.result.ResultFragment;
import com.brisatix.rennevel.ui.store.StoreActivity;
import com.brisatix.rennevel.ui.store.StoreFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home's bank-card tile (shown to a merchant the server offers card payments) opens today's
 * bank-card trades, page by page, of the store its title picks; its filter button opens the filter,
 * whose confirm opens the filter result with the trades.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeBankCardTradeTest extends HomeTestBase {

    @Test
    public void bankCardTile_opensTrades_byStore_filterThenResult() throws Exception {
        MainActivity main = HomeTestSupport.loginToHome("13800000001", "abc123456");
        MMKVHelper.setMainMaskHasShow(true);
        HomeTestSupport.answerLocationPrompt(main, true);
        // Both null and visibility are checked, since the tile may be absent or hidden until the
        // merchant's card offer has loaded.
        HomeTestSupport.waitFor(() -> main.findViewById(R.id.rl_home_bank_card_trade) != null
                && main.findViewById(R.id.rl_home_bank_card_trade).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.rl_home_bank_card_trade).performClick();

        // today's trades of every store, newest first, 15 a page: the list's end asks for the rest
        BankCardTradeFragment trades = page(HomeTestSupport.nextStarted(main), BankCardTradeActivity.class);
        // 17 of today's trades at 15 a page: the count reaches 17 only after the list's end has
        // fetched the second page of 2.
        HomeTestSupport.waitFor(() -> trades.trades.getCount() == 17);
        assertEquals(17, trades.trades.getCount());
        // Each item reads as time, two spaces, then amount.
        assertEquals("09:00:00  30.17", trades.trades.getItem(0));

        // the title picks a store from the card-swiping stores; its trades (none today) replace the list
        trades.getToolbar().tvTitle.performClick();
        // The trades fragment stays the same object, so its list is read again after the pick
        // instead of from a new page.
        StoreActivity storePage = Robolectric.buildActivity(StoreActivity.class, HomeTestSupport.nextStarted(null)).setup().get();
        StoreFragment stores = (StoreFragment) storePage.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        HomeTestSupport.waitFor(() -> stores.stores.size() == 2);
        // The RecyclerView gets no layout pass here, so it is measured unspecified and laid out by
        // hand to create child views; child 1 is the second of the 2 stores.
        stores.rvStores.measure(0, 0);
        stores.rvStores.layout(0, 0, 1080, 1920);
        stores.rvStores.getChildAt(1).performClick();
        HomeTestSupport.waitFor(() -> trades.trades.getCount() == 0);
        assertEquals(0, trades.trades.getCount());
        assertEquals("人民路店", trades.getToolbar().tvTitle.getText().toString());
        // The storeIds param of the last records request must be the picked store's id.
        JsonObject asked = StubServerSupport.server().lastRequest("/v4/accountBook/getAccountBookRecords").getAsJsonObject("params");
        assertEquals("st-101", asked.get("storeIds").getAsString());

        trades.btnAction.performClick();
        BankCardTradeFilterFragment filter = page(HomeTestSupport.nextStarted(null), BankCardTradeFilterActivity.class);
        // With nothing chosen the filter shows its empty text, and confirming it unchanged still
        // opens the result.
        assertEquals("暂无筛选条件", filter.tvText.getText().toString());
        filter.btnAction.performClick();

        ResultFragment result = page(HomeTestSupport.nextStarted(null), BankCardTradeFilterResultActivity.class);
        assertEquals("暂无筛选条件", result.tvText.getText().toString());
        // At least 15 rather than 17: the result's first page alone is enough, whether or not the
        // rest has loaded.
        HomeTestSupport.waitFor(() -> result.trades.getCount() >= 15);
        assertEquals("09:00:00  30.17", result.trades.getItem(0));
        result.btnAction.performClick();
        Intent again = HomeTestSupport.nextStarted(null);
        assertEquals(BankCardTradeFilterActivity.class.getName(), again.getComponent().getClassName());
        // The extra carries the current selection back into the filter page.
        assertTrue(again.hasExtra("filter_check_map"));
    }

    /**
     * The unchecked cast returns whatever fragment sits in contentFrame; a wrong type surfaces as
     * a ClassCastException at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    private static <F> F page(Intent started, Class<? extends androidx.fragment.app.FragmentActivity> type) {
        assertEquals(type.getName(), started.getComponent().getClassName());
        androidx.fragment.app.FragmentActivity activity = Robolectric.buildActivity(type, started).setup().get();
        // Lets pending work run, so the fragment is in place before it is read.
        HomeTestSupport.idle();
        return (F) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }
}
