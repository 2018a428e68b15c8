/*
 * Binds the complaint-record fragment to ActivityPresenter and adds no behaviour beyond that
 * inherited base.
 */
package app.platform.main.ui.support.complaint.record;

import com.brisatix.rennevel.ui.service.complaint.record.ComplaintRecordFragment;

import app.base.ActivityPresenter;

public class ComplaintRecordPresenter extends ActivityPresenter<ComplaintRecordFragment> {
    public ComplaintRecordPresenter(ComplaintRecordFragment fragment) {
        super(fragment);
    }
}
