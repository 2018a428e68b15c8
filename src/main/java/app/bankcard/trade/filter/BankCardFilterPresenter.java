/*
 * Connects a BankCardTradeFilterFragment to the base ActivityPresenter without adding any state or
 * behaviour.
 */
package app.bankcard.trade.filter;

import com.brisatix.rennevel.ui.bankcardtrade.filter.BankCardTradeFilterFragment;

import app.base.ActivityPresenter;

public class BankCardFilterPresenter extends ActivityPresenter<BankCardTradeFilterFragment> {

    public BankCardFilterPresenter(BankCardTradeFilterFragment controller) {
        super(controller);
    }

}
