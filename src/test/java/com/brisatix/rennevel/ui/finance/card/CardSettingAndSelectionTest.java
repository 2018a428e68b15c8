/*
 * Drives three card flows against the stub server's bank-card state. Results are read back from
 * the server's "/__state" endpoint (hits per path) and its "/__bankcard/state" endpoint (cards,
 * each with a default_status). The setting test taps the second row of the full card list and
 * enters the manager password twice in the setting page's dialog. The selection test goes from the
 * withdraw action page to the card selection and feeds liveness results through RxBus. The
 * filter-result test posts store changes under two tags. The server answers on other threads, so
 * each check waits through FinancePages.waitFor, which idles the main looper.
 */
package com.brisatix.rennevel.ui.finance.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.events.EventLivenessDetectionResult;
import com.brisatix.rennevel.events.EventStoreChange;
import com.brisatix.rennevel.ui.bankcardtrade.filter.result.ResultFragment;
import com.brisatix.rennevel.ui.finance.FinancePages;
import com.brisatix.rennevel.ui.finance.FinanceTestBase;
import com.brisatix.rennevel.ui.finance.card.setting.BankcardSettingActivity;
import com.brisatix.rennevel.ui.finance.card.setting.BankcardSettingFragment;
import com.brisatix.rennevel.ui.finance.card.list.BankcardListActivity;
import com.brisatix.rennevel.ui.finance.card.list.BankcardListFragment;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.finance.card.withdrawselect.WithdrawBankCardSelectActivity;
import com.brisatix.rennevel.ui.finance.card.withdrawselect.WithdrawBankCardSelectFragment;
import com.brisatix.rennevel.ui.finance.withdraw.action.WithdrawActionActivity;
import com.brisatix.rennevel.ui.finance.withdraw.action.WithdrawActionFragment;
import android.view.View;
import android.widget.TextView;
import com.brisatix.util.rx.RxBus;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import app.bankcard.trade.filter.result.BankCardFilterResultPresenter;

/**
 * The card setting (manager password, then delete), the withdraw card selection (confirmed after a
 * passed liveness check) and the trade filter result's store, on the server's cards.
 */
@RunWith(RobolectricTestRunner.class)
public class CardSettingAndSelectionTest extends FinanceTestBase {

    @Test
    public void tappedCard_wrongPasswordStops_rightOneDeletesIt() throws Exception {
        BankcardListActivity all = FinancePages.open("/app/page/bankcard/me", BankcardListActivity.class);
        BankcardListFragment list = (BankcardListFragment) all.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // Waits until the second row is bound, because the holder is null before then.
        FinancePages.waitFor("the cards", () -> list.rvBankcardManage.findViewHolderForAdapterPosition(1) != null);
        list.rvBankcardManage.findViewHolderForAdapterPosition(1).itemView.performClick();
        BankcardSettingActivity setting = FinancePages.started(BankcardSettingActivity.class);
        BankcardSettingFragment page = (BankcardSettingFragment) setting.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        assertEquals("建设银行", page.tvBankName.getText().toString());

        page.btnDelete.performClick();
        // Setting six digits in the code input is enough to send the check. No confirm click
        // follows.
        page.pwdDialog.getPasswordView().codeInput.setText("000000");
        FinancePages.waitFor("the refusal", () -> hits("/v5/managerPassword/checkPassword") == 1);
        // A refused password leaves passwordChecked false, and card bc-2 stays on the server.
        assertFalse(page.passwordChecked);
        assertTrue(cardIds().contains("bc-2"));

        // The dialog has to be opened again by a new tap before the right password is entered.
        page.btnDelete.performClick();
        page.pwdDialog.getPasswordView().codeInput.setText("258369");
        FinancePages.waitFor("bc-2 deleted", () -> !cardIds().contains("bc-2"));
        // After the server deletes the card, the setting page finishes itself.
        FinancePages.waitFor("the page closed", setting::isFinishing);
    }

    @Test
    public void actionPageCardRow_opensSelection_passedLivenessMakesTheTappedCardDefault() throws Exception {
        WithdrawActionActivity action = FinancePages.open("/page/withdraw/action", WithdrawActionActivity.class);
        WithdrawActionFragment withdraw = (WithdrawActionFragment) action.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        withdraw.bankCardView.performClick();
        WithdrawBankCardSelectActivity select = FinancePages.started(WithdrawBankCardSelectActivity.class);
        WithdrawBankCardSelectFragment page = (WithdrawBankCardSelectFragment) select.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // Waits for one row per card the server holds, so the scan below sees every row.
        FinancePages.waitFor("the cards", () -> page.llCards.getChildCount() == cardIds().size());
        View chosen = null;
        // Keeps the last row whose text matches. If none matches, chosen stays null and the click
        // fails the test with a NullPointerException.
        for (int i = 0; i < page.llCards.getChildCount(); i++) {
            chosen = "农业银行-5678".equals(((TextView) page.llCards.getChildAt(i)).getText().toString()) ? page.llCards.getChildAt(i) : chosen;
        }
        chosen.performClick();
        // Tapping a card starts a liveness check, which the server sees as a face request.
        FinancePages.waitFor("the liveness check", () -> hits("/V2/RealNameAuth/getFaceThirdPartyV2") > 0);
        // the face engine's answer (a stand-in here, which finds no face): a failed check binds nothing
        EventLivenessDetectionResult failed = new EventLivenessDetectionResult();
        failed.setFail();
        RxBus.getDefault().post(failed);
        // A supplier that is already true skips the loop, so this only idles the main looper once
        // to deliver the event.
        FinancePages.waitFor("nothing", () -> true);
        // After a failed check, the change-of-card check is never asked.
        assertEquals(0, hits("/V2/BankCardManage/checkoutAllowChangeCard"));

        EventLivenessDetectionResult passed = new EventLivenessDetectionResult();
        passed.setSuccess();
        RxBus.getDefault().post(passed);
        // A passed check binds the tapped card, and the server then marks bc-3 as default.
        FinancePages.waitFor("the bind", () -> "bc-3".equals(defaultCard()));
        FinancePages.waitFor("the page closed", select::isFinishing);
    }

    @Test
    public void filterResult_takesOnlyItsOwnStore() throws Exception {
        BankCardFilterResultPresenter presenter = BankcardHost.host(new ResultFragment()).getPresenter();
        Store other = new Store();
        other.storeId = "s-other";
        // This event carries a tag other than the result page's, so the presenter must ignore it
        // and storeLiveData stays null.
        RxBus.getDefault().post(new EventStoreChange(other, "BankCardAccountBook"));
        FinancePages.waitFor("idle", () -> true);
        assertNull(presenter.resultViewModel.storeLiveData.getValue());

        Store mine = new Store();
        mine.storeId = "s-1";
        RxBus.getDefault().post(new EventStoreChange(mine, "BankCardAccountBookFilterResult"));
        // The accepted event hands over the same Store object, which is why identity (==) is
        // compared.
        FinancePages.waitFor("the store", () -> presenter.store == mine);
        assertEquals(mine, presenter.resultViewModel.storeLiveData.getValue());
    }

    /**
     * Returns the server's hit count for path. A path never hit is absent from the map and counts
     * as 0.
     */
    private static int hits(String path) {
        try {
            JsonElement n = FinancePages.ask("/__state").getAsJsonObject("data").getAsJsonObject("hits").get(path);
            return n == null ? 0 : n.getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JsonArray cards() throws Exception {
        return FinancePages.ask("/__bankcard/state").getAsJsonObject("data").getAsJsonArray("bankcards");
    }

    /**
     * Wraps checked exceptions in AssertionError so the method can be called inside waitFor's
     * BooleanSupplier lambdas.
     */
    private static java.util.List<String> cardIds() {
        java.util.List<String> ids = new java.util.ArrayList<>();
        try {
            cards().forEach(c -> ids.add(c.getAsJsonObject().get("id").getAsString()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return ids;
    }

    /**
     * Returns the id of the first card whose default_status is 1, or null if there is no such
     * card.
     */
    private static String defaultCard() {
        JsonArray cards;
        try {
            cards = cards();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        for (JsonElement c : cards) {
            if (c.getAsJsonObject().get("default_status").getAsInt() == 1) {
                return c.getAsJsonObject().get("id").getAsString();
            }
        }
        return null;
    }
}
