package com.brisatix.rennevel.ui.setting.phone;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.setting.changephone.ChangePhonePresenter;

/**
 * Phone number change page. Only its presenter, {@link ChangePhonePresenter}, is given: the page builds it and lends it its view model
 * provider and loading view.
 */
public class ChangePhoneFragment extends BaseRenneVelFragment<ChangePhonePresenter> {

    public static ChangePhoneFragment newInstance() {
        return new ChangePhoneFragment();
    }
}
