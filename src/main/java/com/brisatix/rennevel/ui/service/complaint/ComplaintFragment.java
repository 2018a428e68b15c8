package com.brisatix.rennevel.ui.service.complaint;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.complaint.ComplaintPresenter;

/**
 * Complaint page. Only its presenter, {@link ComplaintPresenter}, is given: the page builds it and lends it its view model
 * provider and loading view.
 */
public class ComplaintFragment extends BaseRenneVelFragment<ComplaintPresenter> {

    public static ComplaintFragment newInstance() {
        return new ComplaintFragment();
    }
}
