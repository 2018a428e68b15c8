package com.brisatix.rennevel.widget.map;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.map.abbr.AbbrMapPresenter;

/**
 * Simplified map address search page. Only its presenter, {@link AbbrMapPresenter}, is given: the
 * page builds it and lends it its view model provider and loading view.
 */
public class AbbrMapFragment extends BaseRenneVelFragment<AbbrMapPresenter> {

    public static AbbrMapFragment newInstance() {
        return new AbbrMapFragment();
    }
}
