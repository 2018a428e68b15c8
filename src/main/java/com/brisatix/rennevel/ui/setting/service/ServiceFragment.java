package com.brisatix.rennevel.ui.setting.service;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.setting.service.ServiceSettingPresenter;

/**
 * Service settings page (compact account book). Only its presenter, {@link ServiceSettingPresenter}, is given: the page builds it and lends it its view model
 * provider and loading view.
 */
public class ServiceFragment extends BaseRenneVelFragment<ServiceSettingPresenter> {

    public static ServiceFragment newInstance() {
        return new ServiceFragment();
    }
}
