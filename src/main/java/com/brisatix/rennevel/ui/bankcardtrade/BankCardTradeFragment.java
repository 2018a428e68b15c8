package com.brisatix.rennevel.ui.bankcardtrade;

import app.bankcard.trade.BankCardTradePresenter;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

/**
 * The bank card trades page ("/page/accountbook/bankcard") as its presenter uses it.
 */
public class BankCardTradeFragment extends BaseRenneVelFragment<BankCardTradePresenter> {

    @Override
    public BankCardTradePresenter bindPresenter() {
        return new BankCardTradePresenter(this);
    }
}
