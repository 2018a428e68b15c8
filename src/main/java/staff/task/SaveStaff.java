/*
 * Sends operator id, name and store id to StaffRepository.sendInviteCode and signals success with
 * an empty SaveStaffResult once a StringResponse arrives on the main thread. It uses the default
 * constructor, so no loading view is supplied when it is built.
 */
package staff.task;

import com.brisatix.rennevel.data.model.base.StringResponse;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import staff.service.StaffRepository;
import async.task.ApiCall;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class SaveStaff extends BaseMvpPresenter<SaveStaff.SaveStaffParams, SaveStaff.SaveStaffResult> {

    @Override
    public void perform(SaveStaffParams params) {
        StaffRepository.getInstance().sendInviteCode(SaveStaffParams.getOperatorId(params),
                        SaveStaffParams.getName(params), SaveStaffParams.getStoreId(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<StringResponse>(this, getView()) {
                    @Override
                    public void onNext(StringResponse stringResponse) {
                        getCallback().onSuccess(new SaveStaffResult());
                    }
                });
    }

    /**
     * Same three fields in the same order as BindStaffToStoreParams, but this task sends them to
     * sendInviteCode rather than updateCashier.
     */
    public static class SaveStaffParams implements ApiCall.Params {
        public String operatorId;
        public String name;
        public String storeId;

        public SaveStaffParams(String operatorId, String name, String storeId) {
            this.operatorId = operatorId;
            this.name = name;
            this.storeId = storeId;
        }

        public static String getOperatorId(SaveStaffParams it) {
            return it.operatorId;
        }

        public static String getName(SaveStaffParams it) {
            return it.name;
        }

        public static String getStoreId(SaveStaffParams it) {
            return it.storeId;
        }
    }

    public static class SaveStaffResult implements ApiCall.Result {

    }

}
