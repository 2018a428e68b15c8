/*
 * Calls StaffRepository.changeStore with a store id and staff id and reports each emitted value,
 * untyped, through LoadStaffSummaryResult. It is the same changeStore request that
 * LoadStaffDetails zips, run on its own without the editStaff request.
 */
package staff.edit.task;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import staff.service.StaffRepository;
import async.task.ApiCall;

public class LoadStaffSummary extends BaseMvpPresenter<LoadStaffSummary.LoadStaffSummaryParams, LoadStaffSummary.LoadStaffSummaryResult> {
    @Override
    public void perform(LoadStaffSummaryParams params) {
        // No observeOn, so the callback runs on the thread changeStore emits on; errors go to
        // LoadingObserver.
        StaffRepository.getInstance().
                changeStore(LoadStaffSummaryParams.getStoreId(params), LoadStaffSummaryParams.getStaffId(params))
                .subscribe(new LoadingObserver<Object>(this, getView()) {
                    @Override
                    public void onNext(Object object) {
                        getCallback().onSuccess(new LoadStaffSummaryResult(object));
                    }
                });
    }

    public static class LoadStaffSummaryParams implements ApiCall.Params {
        public String storeId;
        public String staffId;

        public LoadStaffSummaryParams(String storeId, String staffId) {
            this.storeId = storeId;
            this.staffId = staffId;
        }

        public static String getStoreId(LoadStaffSummaryParams it) {
            return it.storeId;
        }

        public static String getStaffId(LoadStaffSummaryParams it) {
            return it.staffId;
        }
    }

    /**
     * result holds the emitted value as it is; callers cast it to its real type.
     */
    public static class LoadStaffSummaryResult implements ApiCall.Result {

        public Object result;

        public LoadStaffSummaryResult(Object result) {
            this.result = result;
        }

        public Object getResult() {
            return result;
        }
    }
}
