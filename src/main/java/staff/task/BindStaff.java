/*
 * Binds a staff member to a store through StaffRepository.bindStaff and returns the BindStaffRes
 * in BindStaffResult on the main thread. Unlike the other tasks, it subscribes with a plain
 * CallbackObserver, which is given neither this task nor a view.
 */
package staff.task;

import com.brisatix.rennevel.ui.staff.domain.model.BindStaffRes;

import app.base.BaseMvpPresenter;
import staff.service.StaffRepository;
import async.task.ApiCall;
import app.loading.LoadingView2;
import app.net.callback.CallbackObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class BindStaff extends BaseMvpPresenter<BindStaff.BindStaffParams, BindStaff.BindStaffResult> {

    public BindStaff(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void perform(BindStaffParams params) {
        // The fields are read directly; operatorId stays null unless setOperatorId was called
        // before the task runs.
        StaffRepository.getInstance().bindStaff(params.operatorId, params.name, params.storeId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<BindStaffRes>() {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull BindStaffRes bindStaffRes) {
                        getCallback().onSuccess(new BindStaffResult(bindStaffRes));
                    }
                });
    }

    /**
     * Built as new BindStaffParams(name, storeId).setOperatorId(id); the setter returns this so
     * the calls can be chained.
     */
    public static class BindStaffParams implements ApiCall.Params {
        public String name;
        public String operatorId;
        public String storeId;

        public BindStaffParams(String name, String storeId) {
            this.name = name;
            this.storeId = storeId;
        }

        public BindStaffParams setOperatorId(String operatorId) {
            this.operatorId = operatorId;
            return this;
        }
    }

    /**
     * result is final and holds the BindStaffRes as emitted.
     */
    public static class BindStaffResult implements ApiCall.Result {
        public final BindStaffRes result;

        public BindStaffResult(BindStaffRes result) {
            this.result = result;
        }

        public BindStaffRes getResult() {
            return result;
        }
    }
}
