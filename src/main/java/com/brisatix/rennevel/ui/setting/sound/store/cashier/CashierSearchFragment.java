package com.brisatix.rennevel.ui.setting.sound.store.cashier;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.setting.sound.store.cashier.CashierSearchPresenter;

/**
 * Cashier search of the broadcast settings (/page/setting/sound/cashier). Only its presenter, {@link CashierSearchPresenter}, is given: it builds the presenter and lends it its
 * view model provider and loading view.
 */
public class CashierSearchFragment extends BaseRenneVelFragment<CashierSearchPresenter> {

    public static CashierSearchFragment newInstance() {
        return new CashierSearchFragment();
    }
}
