/*
 * Keeps the selected store for the bank-card account book and forwards it to
 * BankCardTradeAccountBookViewModel. The view model is taken from the controller's
 * ViewModelProvider at construction. Store changes arrive as events whose source is
 * BankCardAccountBook, and openFilterPage only routes to the bank-card filter page.
 */
package app.bankcard.trade.accountbook;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.brisatix.arch.controller.IController;
import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.events.EventStoreChange;
import com.brisatix.rennevel.ui.bankcardtrade.accountbook.BankCardTradeAccountBookViewModel;

import app.base.ActivityPresenter;
import app.core.navigation.router.Router;

/**
 * The base class is used raw, without a type argument, so any IController is accepted.
 */
public class BankCardAccountBookPresenter extends ActivityPresenter {

    public Store store;
    public final BankCardTradeAccountBookViewModel accountBookViewModel;

    public BankCardAccountBookPresenter(IController controller) {
        super(controller);
        accountBookViewModel = controller.getViewModelProvider().get(BankCardTradeAccountBookViewModel.class);
    }

    public void openFilterPage() {
        Router.getInstance().build("/page/accountbook/bankcard/filter").open();
    }

    @Subscribe
    public void onStoreChangeEvent(EventStoreChange event) {
        if (event.getFrom() != null && event.getFrom().equals("BankCardAccountBook")) {
            store = event.getStore();
            accountBookViewModel.setStore(store);
        }
    }
}
