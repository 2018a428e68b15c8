/*
 * Deletes one staff member by id through StaffRepository.deleteStaff and reports success with an
 * empty RemoveStaffResult on the main thread. The constructor takes both a loading view and a
 * ViewController, and passes both to the base class.
 */
package staff.task;

import java.util.List;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import staff.service.StaffRepository;
import async.task.ApiCall;
import app.loading.LoadingView2;
import app.ui.state.paging.ViewController;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RemoveStaff extends BaseMvpPresenter<RemoveStaff.RemoveStaffParams, RemoveStaff.RemoveStaffResult> {

    public RemoveStaff(LoadingView2 loadingView, ViewController backingView) {
        super(loadingView, backingView);
    }

    @Override
    public void perform(RemoveStaffParams params) {
        StaffRepository.getInstance().deleteStaff(RemoveStaffParams.getStaffId(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<List>(this, getView()) {
                    @Override
                    public void onNext(List list) {
                        getCallback().onSuccess(new RemoveStaffResult());
                    }
                });
    }

    public static class RemoveStaffParams implements ApiCall.Params {
        public String staffId;

        public RemoveStaffParams(String staffId) {
            this.staffId = staffId;
        }

        public static String getStaffId(RemoveStaffParams it) {
            return it.staffId;
        }
    }

    /**
     * Carries no data; callers learn only that the delete finished.
     */
    public static class RemoveStaffResult implements ApiCall.Result {

    }
}
