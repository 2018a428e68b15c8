package com.brisatix.rennevel.ui.bankcardtrade.filter;

import app.bankcard.trade.filter.BankCardFilterPresenter;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

/**
 * The bank card trades' filter ("/page/accountbook/bankcard/filter") as its presenter uses it.
 */
public class BankCardTradeFilterFragment extends BaseRenneVelFragment<BankCardFilterPresenter> {

    @Override
    public BankCardFilterPresenter bindPresenter() {
        return new BankCardFilterPresenter(this);
    }
}
