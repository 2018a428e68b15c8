/*
 * Checks the card change's rules by calling presenters directly instead of going through their
 * screens. Each presenter is taken from its fragment after BankcardHost adds that fragment to a
 * bank-card page opened through the router, so the fragment creates the presenter as it would at
 * run time. The proof test drives a WithdrawCardChangePresenter against a fresh AssistProofAdapter
 * and the process-wide BankcardChangeState. The paging test drives PubBankCardListPresenter and
 * reads back the parameters the stub server last received.
 */
package com.brisatix.rennevel.ui.finance.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.finance.FinancePages;
import com.brisatix.rennevel.ui.finance.FinanceTestBase;
import com.brisatix.rennevel.ui.finance.card.change.WithdrawCardChangeFragment;
import com.brisatix.rennevel.ui.finance.card.change.pubbank.PubBankCardListFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bankcard.proof.AssistProofAdapter;
import app.bankcard.proof.WithdrawCardChangePresenter;
import app.core.main.ui.finance.card.change.pubbank.PubBankCardListPresenter;
import app.core.main.ui.finance.card.manage.BankcardChangeState;

/** The card change's rules: at most three proof pictures, when a proof is needed, the bank list's paging. */
@RunWith(RobolectricTestRunner.class)
public class CardChangeRulesTest extends FinanceTestBase {

    @Test
    public void proofPictures_atMostThree_addTileBackAfterDelete() throws Exception {
        // The presenter exists only once the hosted fragment is attached, so host() must run
        // before getPresenter().
        WithdrawCardChangePresenter presenter = BankcardHost.host(new WithdrawCardChangeFragment()).getPresenter();
        AssistProofAdapter adapter = new AssistProofAdapter();
        // An adapter with no pictures joins to an empty string.
        assertEquals("", presenter.joinProofUrls(adapter));
        for (String url : new String[]{"a", "b", "c", "d"}) {
            // Adding a, b, c fills the three slots, and d then takes the third slot.
            presenter.appendProof(adapter, url);
        }
        // the fourth replaces the third; no add tile while full
        assertEquals(3, adapter.getItemCount());
        assertEquals("a,b,d", presenter.joinProofUrls(adapter));
        // Removing slot 0 leaves b and d, and an add tile comes back at index 2 (type 0). The
        // count stays 3, but the joined URLs skip the tile.
        presenter.deleteProof(adapter, 0);
        assertEquals(3, adapter.getItemCount());
        assertEquals(0, adapter.getItem(2).getType());
        assertEquals("b,d", presenter.joinProofUrls(adapter));

        // a holder other than the legal person needs a proof (or a reason) for change types 0 and 1
        BankcardChangeState.getInstance().setType(1).setHolder("李四").setLegalPersonName("测试商户");
        // With type 1 and a holder whose name differs from the legal person's, an empty reason, no
        // pictures and a null first argument are rejected.
        assertFalse(presenter.isValidProof(null, adapter, "", false));
        assertTrue(presenter.isValidProof(null, adapter, "法人授权", false));
        // A non-null first argument alone also makes the proof valid.
        assertTrue(presenter.isValidProof("浙江省", adapter, "", false));
        // BankcardChangeState is a singleton, so this type stays set after the test. Type 2 lies
        // outside 0 and 1 and needs no proof.
        BankcardChangeState.getInstance().setType(2);
        assertTrue(presenter.isValidProof(null, adapter, "", false));
    }

    @Test
    public void bankList_refreshFromPageOne_moreAsksTheNext() throws Exception {
        PubBankCardListFragment fragment = BankcardHost.host(new PubBankCardListFragment());
        PubBankCardListPresenter presenter = fragment.getPresenter();
        // A refresh asks for page 1 and sends the query as region_code.
        presenter.refresh("银行");
        FinancePages.waitFor("the first page", () -> presenter.viewModel.getList().getValue() != null);
        assertEquals("1", asked().get("page").getAsString());
        assertEquals("银行", asked().get("region_code").getAsString());

        // Clearing the list makes the next wait see the second answer, not the first one still
        // held.
        presenter.viewModel.getList().setValue(null);
        presenter.loadMore("银行");
        FinancePages.waitFor("the second page", () -> presenter.viewModel.getList().getValue() != null);
        assertEquals("2", asked().get("page").getAsString());
        // The view model's page number moves to 2 along with the request.
        assertEquals(Integer.valueOf(2), presenter.viewModel.getPage().getValue());
    }

    /**
     * Reads the params of the latest request the stub server recorded for the public bank list.
     */
    private static JsonObject asked() {
        return StubServerSupport.server().lastRequest("/V2/BankCardManage/getPublicBankCardList").getAsJsonObject("params");
    }
}
