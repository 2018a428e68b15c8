package com.brisatix.rennevel.ui.staff.addtips;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import staff.addtips.AddTipsPresenter;

/**
 * Tips page shown before adding a staff member. Only its presenter, {@link AddTipsPresenter}, is given: the page builds it and lends it its view model
 * provider and loading view.
 */
public class AddTipsFragment extends BaseRenneVelFragment<AddTipsPresenter> {

    public static AddTipsFragment newInstance() {
        return new AddTipsFragment();
    }
}
