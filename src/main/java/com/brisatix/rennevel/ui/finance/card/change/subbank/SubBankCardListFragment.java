package com.brisatix.rennevel.ui.finance.card.change.subbank;

import app.core.main.ui.finance.card.change.subbank.SubBankCardListPresenter;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

/**
 * The branch list of the card change ("/page/withdraw/list/subbankcard") as its presenter uses it.
 */
public class SubBankCardListFragment extends BaseRenneVelFragment<SubBankCardListPresenter> {

    @Override
    public SubBankCardListPresenter bindPresenter() {
        return new SubBankCardListPresenter(this);
    }
}
