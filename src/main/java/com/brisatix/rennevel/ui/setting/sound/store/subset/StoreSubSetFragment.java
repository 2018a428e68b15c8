package com.brisatix.rennevel.ui.setting.sound.store.subset;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.setting.sound.store.page.StoreSubSetPresenter;

/**
 * Store sub-settings page (/page/setting/sound/subset). Only its presenter, {@link StoreSubSetPresenter}, is given: it builds the presenter and lends it its
 * view model provider and loading view.
 */
public class StoreSubSetFragment extends BaseRenneVelFragment<StoreSubSetPresenter> {

    public static StoreSubSetFragment newInstance() {
        return new StoreSubSetFragment();
    }
}
