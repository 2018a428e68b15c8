package com.brisatix.rennevel.ui.setting.sound.store;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.setting.sound.store.StoreSearchPresenter;

/**
 * Store search of the broadcast store settings. Only its presenter, {@link StoreSearchPresenter}, is given: it builds the presenter and lends it its
 * view model provider and loading view.
 */
public class StoreSearchFragment extends BaseRenneVelFragment<StoreSearchPresenter> {

    public static StoreSearchFragment newInstance() {
        return new StoreSearchFragment();
    }
}
