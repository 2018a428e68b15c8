package com.brisatix.rennevel.ui.service.complaint.record;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.platform.main.ui.support.complaint.record.ComplaintRecordPresenter;

/**
 * Complaint records page. Only its presenter, {@link ComplaintRecordPresenter}, is given: the page builds it and lends it
 * its view model provider and loading view.
 */
public class ComplaintRecordFragment extends BaseRenneVelFragment<ComplaintRecordPresenter> {

    public static ComplaintRecordFragment newInstance() {
        return new ComplaintRecordFragment();
    }
}
