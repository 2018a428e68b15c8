package com.brisatix.rennevel.ui.finance.card.change.pubbank;

import app.core.main.ui.finance.card.change.pubbank.PubBankCardListPresenter;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

/**
 * The bank list of the card change ("/page/withdraw/list/pubbankcard") as its presenter uses it.
 */
public class PubBankCardListFragment extends BaseRenneVelFragment<PubBankCardListPresenter> {

    @Override
    public PubBankCardListPresenter bindPresenter() {
        return new PubBankCardListPresenter(this);
    }
}
