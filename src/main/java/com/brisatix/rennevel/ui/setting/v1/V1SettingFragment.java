package com.brisatix.rennevel.ui.setting.v1;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.setting.v1.V1SettingPresenter;

/**
 * Settings page (v1). Only its presenter, {@link V1SettingPresenter}, is given: the page builds it and lends it its view model
 * provider and loading view.
 */
public class V1SettingFragment extends BaseRenneVelFragment<V1SettingPresenter> {

    public static V1SettingFragment newInstance() {
        return new V1SettingFragment();
    }
}
