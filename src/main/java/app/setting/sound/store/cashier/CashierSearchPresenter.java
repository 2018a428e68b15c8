/*
 * Presenter for the cashier search fragment; it adds nothing beyond handing the fragment to the
 * base activity presenter.
 */
package app.setting.sound.store.cashier;

import com.brisatix.rennevel.ui.setting.sound.store.cashier.CashierSearchFragment;

import app.base.ActivityPresenter;

public class CashierSearchPresenter extends ActivityPresenter<CashierSearchFragment> {

    public CashierSearchPresenter(CashierSearchFragment view) {
        super(view);
    }

}
