package com.brisatix.rennevel.ui.bankcardtrade.filter.result;

import app.bankcard.trade.filter.result.BankCardFilterResultPresenter;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

/**
 * The bank card trades' filter result ("/page/accountbook/bankcard/filter/result") as its
 * presenter uses it.
 */
public class ResultFragment extends BaseRenneVelFragment<BankCardFilterResultPresenter> {

    @Override
    public BankCardFilterResultPresenter bindPresenter() {
        return new BankCardFilterResultPresenter(this);
    }
}
