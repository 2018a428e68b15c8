/*
 * Calls StaffRepository.removeCashier for one staff id and reports an empty ResetStaffResult once
 * the StringResponse arrives on the main thread. Like RemoveStaff, it is built with a loading view
 * and a ViewController.
 */
package staff.task;

import com.brisatix.rennevel.data.model.base.StringResponse;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import staff.service.StaffRepository;
import async.task.ApiCall;
import app.loading.LoadingView2;
import app.ui.state.paging.ViewController;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ResetStaff extends BaseMvpPresenter<ResetStaff.ResetStaffParams, ResetStaff.ResetStaffResult> {

    public ResetStaff(LoadingView2 loadingView, ViewController viewController) {
        super(loadingView, viewController);
    }

    @Override
    public void perform(ResetStaffParams params) {
        StaffRepository.getInstance().removeCashier(ResetStaffParams.getStaffId(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<StringResponse>(this, getView()) {
                    @Override
                    public void onNext(StringResponse response) {
                        getCallback().onSuccess(new ResetStaffResult());
                    }
                });
    }

    public static class ResetStaffResult implements ApiCall.Result {
        
    }

    /**
     * staffId goes to removeCashier unchecked; null or empty values are not rejected here.
     */
    public static class ResetStaffParams implements ApiCall.Params {
        public String staffId;

        public ResetStaffParams(String staffId) {
            this.staffId = staffId;
        }

        public static String getStaffId(ResetStaffParams it) {
            return it.staffId;
        }
    }

}
