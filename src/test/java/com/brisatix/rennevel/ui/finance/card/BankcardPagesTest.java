package com.brisatix.rennevel.ui.finance.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.finance.FinancePages;
import com.brisatix.rennevel.ui.finance.FinanceTestBase;
import com.brisatix.rennevel.ui.finance.card.list.BankcardListActivity;
import com.brisatix.rennevel.ui.finance.card.list.BankcardListFragment;
import com.brisatix.rennevel.ui.finance.card.manage.BankcardManageActivity;
import com.brisatix.rennevel.ui.finance.card.manage.BankcardManageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The merchant's bank cards from the server: the manage page ("/app/page/bankcard/list") shows
 * the default card first and at most three, with the bank's promotion on its cards; "all cards"
 * opens "/app/page/bankcard/me" with every card.
 */
@RunWith(RobolectricTestRunner.class)
public class BankcardPagesTest extends FinanceTestBase {

    @Test
    public void manageShowsThree_allCardsShowsEvery() throws Exception {
        BankcardManageActivity manage = FinancePages.open("/app/page/bankcard/list", BankcardManageActivity.class);
        BankcardManageFragment fragment = (BankcardManageFragment) manage.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        FinancePages.waitFor("the cards", () -> fragment.rvBankcardManage.getChildCount() > 0);
        List<String> shown = FinancePages.texts(fragment.rvBankcardManage);

        // default card (工商 7890) first, then the next two; the fourth waits behind "all cards"
        // (counted in the adapter: how many rows fit on screen depends on the change entry above)
        assertEquals(3, fragment.rvBankcardManage.getAdapter().getItemCount());
        assertTrue(shown.toString(), shown.indexOf("工商银行") < shown.indexOf("建设银行"));
        assertTrue(shown.toString(), shown.contains("7890") && shown.contains("1234") && !shown.contains("中国银行"));
        // the bank's promotion is on its card only
        assertEquals(1, shown.stream().filter("建行卡提现免手续费"::equals).count());
        assertEquals(View.VISIBLE, fragment.tvAllCard.getVisibility());

        fragment.tvAllCard.performClick();
        BankcardListActivity all = FinancePages.started(BankcardListActivity.class);
        BankcardListFragment list = (BankcardListFragment) all.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        FinancePages.waitFor("every card", () -> list.rvBankcardManage.getAdapter().getItemCount() == 4);
        List<String> every = FinancePages.texts(list.rvBankcardManage);
        list.rvBankcardManage.scrollToPosition(3);
        FinancePages.waitFor("the last card", () -> FinancePages.texts(list.rvBankcardManage).contains("中国银行"));
        every.addAll(FinancePages.texts(list.rvBankcardManage));
        for (String tail : new String[]{"7890", "1234", "5678", "4321"}) {
            assertTrue(every.toString(), every.contains(tail));
        }
    }

    /** A merchant without cards: the manage page drops the change-of-card entry, the list shows its empty state. */
    @Test
    public void noCards_noChangeEntry_emptyList() throws Exception {
        FinancePages.signOut();
        FinancePages.signIn("seed-app-token-1002");
        BankcardManageActivity manage = FinancePages.open("/app/page/bankcard/list", BankcardManageActivity.class);
        BankcardManageFragment fragment = (BankcardManageFragment) manage.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        FinancePages.waitFor("the change entry hidden", () -> fragment.llChangeAccount.getVisibility() == View.GONE);
        assertEquals(0, fragment.rvBankcardManage.getAdapter().getItemCount());

        BankcardListActivity all = FinancePages.open("/app/page/bankcard/me", BankcardListActivity.class);
        BankcardListFragment list = (BankcardListFragment) all.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        FinancePages.waitFor("the empty list", () -> list.rvBankcardManage.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.rlBankcardManage.getVisibility());
    }
}
