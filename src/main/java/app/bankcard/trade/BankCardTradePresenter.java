/*
 * Attaches a BankCardTradeFragment to the base ActivityPresenter; it adds no state or methods.
 */
package app.bankcard.trade;

import com.brisatix.rennevel.ui.bankcardtrade.BankCardTradeFragment;

import app.base.ActivityPresenter;

public class BankCardTradePresenter extends ActivityPresenter<BankCardTradeFragment> {

    public BankCardTradePresenter(BankCardTradeFragment controller) {
        super(controller);
    }
}
