package com.brisatix.rennevel.ui.setting.sound.store.device;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.setting.sound.store.device.DeviceSearchPresenter;

/**
 * Device search of the broadcast settings (/page/setting/sound/device). Only its presenter, {@link DeviceSearchPresenter}, is given: it builds the presenter and lends it its
 * view model provider and loading view.
 */
public class DeviceSearchFragment extends BaseRenneVelFragment<DeviceSearchPresenter> {

    public static DeviceSearchFragment newInstance() {
        return new DeviceSearchFragment();
    }
}
