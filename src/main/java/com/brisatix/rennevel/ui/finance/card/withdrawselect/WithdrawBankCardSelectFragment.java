package com.brisatix.rennevel.ui.finance.card.withdrawselect;

import app.bankcard.withdrawselect.WithdrawBankcardSelectPresenter;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

/**
 * The withdraw card selection ("/page/bankcard/select") as its presenter uses it.
 */
public class WithdrawBankCardSelectFragment extends BaseRenneVelFragment<WithdrawBankcardSelectPresenter> {

    @Override
    public WithdrawBankcardSelectPresenter bindPresenter() {
        return new WithdrawBankcardSelectPresenter(this);
    }
}
