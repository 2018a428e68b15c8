package com.brisatix.rennevel.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.ui.bankcardtrade.BankCardTradeActivity;
import com.brisatix.rennevel.ui.bankcardtrade.BankCardTradeFragment;
import com.brisatix.rennevel.ui.bankcardtrade.filter.BankCardTradeFilterActivity;
import com.brisatix.rennevel.ui.bankcardtrade.filter.BankCardTradeFilterFragment;
import com.brisatix.rennevel.ui.bankcardtrade.filter.result.BankCardTradeFilterResultActivity;
import com.brisatix.rennevel.ui.bankcardtrade.filter.result.ResultFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home's bank-card tile (shown to a merchant the server offers card payments) opens today's
 * bank-card trades; its filter button opens the filter, whose confirm opens the filter result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeBankCardTradeTest extends HomeTestBase {

    @Test
    public void bankCardTile_opensTrades_filterThenResult() throws Exception {
        MainActivity main = HomeTestSupport.loginToHome("13800000001", "abc123456");
        MMKVHelper.setMainMaskHasShow(true);
        HomeTestSupport.answerLocationPrompt(main, true);
        HomeTestSupport.waitFor(() -> main.findViewById(R.id.rl_home_bank_card_trade) != null
                && main.findViewById(R.id.rl_home_bank_card_trade).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.rl_home_bank_card_trade).performClick();

        BankCardTradeFragment trades = page(HomeTestSupport.nextStarted(main), BankCardTradeActivity.class);
        trades.btnAction.performClick();
        BankCardTradeFilterFragment filter = page(HomeTestSupport.nextStarted(null), BankCardTradeFilterActivity.class);
        assertEquals("暂无筛选条件", filter.tvText.getText().toString());
        filter.btnAction.performClick();

        ResultFragment result = page(HomeTestSupport.nextStarted(null), BankCardTradeFilterResultActivity.class);
        assertTrue(result.getPresenter().resultViewModel.query.getValue().first);
        assertEquals("暂无筛选条件", result.tvText.getText().toString());
        result.btnAction.performClick();
        Intent again = HomeTestSupport.nextStarted(null);
        assertEquals(BankCardTradeFilterActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(again.hasExtra("filter_check_map"));
    }

    @SuppressWarnings("unchecked")
    private static <F> F page(Intent started, Class<? extends androidx.fragment.app.FragmentActivity> type) {
        assertEquals(type.getName(), started.getComponent().getClassName());
        androidx.fragment.app.FragmentActivity activity = Robolectric.buildActivity(type, started).setup().get();
        HomeTestSupport.idle();
        return (F) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }
}
