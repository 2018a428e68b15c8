/*
 * Runs two StaffRepository requests together and reports success only once both have emitted:
 * editStaff with operator and store id, and changeStore with store and staff id. Observable.zip
 * pairs their first emissions and keeps only the changeStore value, which is wrapped untyped in
 * LoadStaffDetailsResult. An error in either stream reaches LoadingObserver instead of the
 * callback. No observeOn is applied, so the callback runs on whatever thread the repository
 * observables emit on.
 */
package staff.edit.task;

import java.util.List;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import staff.service.StaffRepository;
import async.task.ApiCall;
import io.reactivex.functions.BiFunction;
import io.reactivex.Observable;

public class LoadStaffDetails extends BaseMvpPresenter<LoadStaffDetails.LoadStaffDetailsParams, LoadStaffDetails.LoadStaffDetailsResult> {

    @Override
    public void perform(LoadStaffDetailsParams params) {
        // zip emits once per pair, so if one source emits more items than the other, the extra
        // items are never delivered.
        Observable.zip(
                StaffRepository.getInstance().editStaff(LoadStaffDetailsParams.getOperatorId(params), LoadStaffDetailsParams.getStoreId(params)),
                StaffRepository.getInstance().changeStore(LoadStaffDetailsParams.getStoreId(params), LoadStaffDetailsParams.getStaffId(params)),
                // both calls must succeed; only the second one's result is passed on
                new BiFunction<List, Object, Object>() {
                    @Override
                    public Object apply(List list, Object o) throws Exception {
                        return o;
                    }
                }
        ).subscribe(new LoadingObserver<Object>(this, getView()) {
            @Override
            public void onNext(Object object) {
                getCallback().onSuccess(new LoadStaffDetailsResult(object));
            }
        });
    }

    /**
     * The constructor order is store, operator, staff, unlike GetStaffInfoParams, which takes
     * operator, store, staff.
     */
    public static class LoadStaffDetailsParams implements ApiCall.Params {
        public String storeId;
        public String operatorId;
        public String staffId;

        public LoadStaffDetailsParams(String storeId, String operatorId, String staffId) {
            this.storeId = storeId;
            this.operatorId = operatorId;
            this.staffId = staffId;
        }

        public static String getOperatorId(LoadStaffDetailsParams it) {
            return it.operatorId;
        }

        public static String getStoreId(LoadStaffDetailsParams it) {
            return it.storeId;
        }

        public static String getStaffId(LoadStaffDetailsParams it) {
            return it.staffId;
        }
    }

    /**
     * result is typed Object, so callers must cast it to whatever changeStore emits.
     */
    public static class LoadStaffDetailsResult implements ApiCall.Result {
        public Object result;

        public LoadStaffDetailsResult(Object result) {
            this.result = result;
        }

        public Object getResult() {
            return result;
        }
    }
}
