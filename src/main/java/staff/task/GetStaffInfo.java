/*
 * Loads a StaffInfo by passing operator, store and staff ids to StaffRepository.reinviteStaff, and
 * hands it back in GetStaffInfoResult. Only the default constructor exists, so no loading view is
 * supplied when the task is built.
 */
package staff.task;

import com.brisatix.rennevel.ui.staff.domain.model.StaffInfo;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import staff.service.StaffRepository;
import async.task.ApiCall;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class GetStaffInfo extends BaseMvpPresenter<GetStaffInfo.GetStaffInfoParams, GetStaffInfo.GetStaffInfoResult> {
    @Override
    public void perform(GetStaffInfoParams params) {
        // The argument order is operator, store, staff, matching the params constructor.
        StaffRepository.getInstance().reinviteStaff(GetStaffInfoParams.getOperatorId(params),
                        GetStaffInfoParams.getStoreId(params), GetStaffInfoParams.getStaffId(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<StaffInfo>(this, getView()) {
                    @Override
                    public void onNext(StaffInfo staffInfo) {
                        getCallback().onSuccess(new GetStaffInfoResult(staffInfo));
                    }
                });
    }

    public static class GetStaffInfoParams implements ApiCall.Params {
        public String operatorId;
        public String storeId;
        public String staffId;

        public GetStaffInfoParams(String operatorId, String storeId, String staffId) {
            this.operatorId = operatorId;
            this.storeId = storeId;
            this.staffId = staffId;
        }

        public static String getOperatorId(GetStaffInfoParams it) {
            return it.operatorId;
        }

        public static String getStoreId(GetStaffInfoParams it) {
            return it.storeId;
        }

        public static String getStaffId(GetStaffInfoParams it) {
            return it.staffId;
        }
    }

    /**
     * info is the StaffInfo reference as emitted; the constructor stores it without copying.
     */
    public static class GetStaffInfoResult implements ApiCall.Result {
        public StaffInfo info;

        public GetStaffInfoResult(StaffInfo info) {
            this.info = info;
        }

        public StaffInfo getInfo() {
            return info;
        }
    }
}
