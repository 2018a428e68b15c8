package com.brisatix.rennevel.ui.finance.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.events.EventCheckMerPswForDelBankCard;
import com.brisatix.rennevel.events.EventLivenessDetectionResult;
import com.brisatix.rennevel.events.EventStoreChange;
import com.brisatix.rennevel.ui.bankcardtrade.filter.result.ResultFragment;
import com.brisatix.rennevel.ui.finance.FinancePages;
import com.brisatix.rennevel.ui.finance.FinanceTestBase;
import com.brisatix.rennevel.ui.finance.card.domain.model.BankcardManageModel;
import com.brisatix.rennevel.ui.finance.card.setting.BankcardSettingFragment;
import com.brisatix.rennevel.ui.finance.card.withdrawselect.WithdrawBankCardSelectFragment;
import com.brisatix.util.rx.RxBus;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import app.bankcard.setting.BankcardSettingPresenter;
import app.bankcard.trade.filter.result.BankCardFilterResultPresenter;
import app.bankcard.withdrawselect.WithdrawBankcardSelectPresenter;

/**
 * The card setting (manager password, then delete), the withdraw card selection (confirmed after a
 * passed liveness check) and the trade filter result's store, on the server's cards.
 */
@RunWith(RobolectricTestRunner.class)
public class CardSettingAndSelectionTest extends FinanceTestBase {

    @Test
    public void setting_wrongPasswordStops_rightOneLetsTheCardGo_defaultCardStays() throws Exception {
        BankcardSettingFragment page = BankcardHost.host(new BankcardSettingFragment());
        BankcardSettingPresenter presenter = page.getPresenter();
        presenter.verifyPassword("000000");
        FinancePages.waitFor("the refusal", () -> hits("/v5/managerPassword/checkPassword") == 1);
        assertFalse(page.passwordChecked);
        presenter.verifyPassword("258369");
        FinancePages.waitFor("the check", () -> page.passwordChecked);

        String settlement = defaultCard();
        String other = cardIds().stream().filter(id -> !id.equals(settlement)).findFirst().get();
        RxBus.getDefault().post(new EventCheckMerPswForDelBankCard(1, other));
        FinancePages.waitFor(other + " deleted", () -> !cardIds().contains(other));
        // the settlement card can't be deleted
        RxBus.getDefault().post(new EventCheckMerPswForDelBankCard(1, settlement));
        FinancePages.waitFor("the answer", () -> hits("/V2/BankCardManage/deletedMerchantBankAccountPre") == 2);
        assertTrue(cardIds().contains(settlement));
    }

    @Test
    public void selection_loadsTheCards_passedLivenessMakesTheChosenOneDefault() throws Exception {
        WithdrawBankcardSelectPresenter presenter = BankcardHost.host(new WithdrawBankCardSelectFragment()).getPresenter();
        FinancePages.waitFor("the cards", () -> presenter.viewModel.getBankcardRecords().getValue() != null);
        BankcardManageModel.RecordsBean chosen = presenter.viewModel.getBankcardRecords().getValue().get(2);
        presenter.viewModel.getSelectedCard().setValue(chosen);

        EventLivenessDetectionResult failed = new EventLivenessDetectionResult();
        failed.setFail();
        RxBus.getDefault().post(failed);
        FinancePages.waitFor("nothing", () -> true);
        assertEquals(0, hits("/V2/BankCardManage/checkoutAllowChangeCard"));

        EventLivenessDetectionResult passed = new EventLivenessDetectionResult();
        passed.setSuccess();
        RxBus.getDefault().post(passed);
        FinancePages.waitFor("the bind", () -> presenter.viewModel.getBindResult().getValue() != null);
        assertEquals(chosen.getId(), presenter.viewModel.getBindResult().getValue().getId());
        assertEquals(chosen.getId(), defaultCard());
    }

    @Test
    public void filterResult_takesOnlyItsOwnStore() throws Exception {
        BankCardFilterResultPresenter presenter = BankcardHost.host(new ResultFragment()).getPresenter();
        Store other = new Store();
        other.storeId = "s-other";
        RxBus.getDefault().post(new EventStoreChange(other, "BankCardAccountBook"));
        FinancePages.waitFor("idle", () -> true);
        presenter.queryWithFilter(true, new HashMap<>());
        assertNull(presenter.resultViewModel.query.getValue().storeId);

        Store mine = new Store();
        mine.storeId = "s-1";
        RxBus.getDefault().post(new EventStoreChange(mine, "BankCardAccountBookFilterResult"));
        FinancePages.waitFor("the store", () -> presenter.store == mine);
        presenter.queryWithFilter(false, new HashMap<>());
        assertEquals("s-1", presenter.resultViewModel.query.getValue().storeId);
    }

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

    private static java.util.List<String> cardIds() {
        java.util.List<String> ids = new java.util.ArrayList<>();
        try {
            cards().forEach(c -> ids.add(c.getAsJsonObject().get("id").getAsString()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return ids;
    }

    private static String defaultCard() throws Exception {
        for (JsonElement c : cards()) {
            if (c.getAsJsonObject().get("default_status").getAsInt() == 1) {
                return c.getAsJsonObject().get("id").getAsString();
            }
        }
        return null;
    }
}
