package com.brisatix.rennevel.ui.setting.password.manager.safety;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.password.withdrawcard.WithdrawCardSafetyPresenter;

/**
 * Withdraw card safety check page (manager password or SMS code). Only its presenter,
 * {@link WithdrawCardSafetyPresenter}, is given: the page builds it and lends it its view model
 * provider and loading view.
 */
public class WithdrawCardSafetyFragment extends BaseRenneVelFragment<WithdrawCardSafetyPresenter> {

    public static WithdrawCardSafetyFragment newInstance() {
        return new WithdrawCardSafetyFragment();
    }
}
