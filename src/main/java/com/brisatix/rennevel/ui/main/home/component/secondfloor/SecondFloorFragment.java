package com.brisatix.rennevel.ui.main.home.component.secondfloor;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.home.secondfloor.SecondFloorFragmentPresenter;

/**
 * The second floor's page, hosted by {@link SecondFloorActivity}. Only its presenter,
 * {@link SecondFloorFragmentPresenter}, is given: the page builds it and lends it its view model provider and loading view.
 */
public class SecondFloorFragment extends BaseRenneVelFragment<SecondFloorFragmentPresenter> {

    public static SecondFloorFragment newInstance() {
        return new SecondFloorFragment();
    }
}
