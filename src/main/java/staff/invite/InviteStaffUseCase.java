/*
 * Runs the invite request for a cashier. perform reads the three fields of an InviteRequest, calls
 * StaffRepository.inviteStaff and moves the response onto the Android main thread. Each Staff the
 * server returns is wrapped in an InviteResult and handed to the callback's onSuccess.
 * AddStaffPresenter.inviteStaff uses that callback to open the invited page.
 */
package staff.invite;

import com.brisatix.rennevel.ui.staff.domain.model.Staff;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import staff.service.StaffRepository;
import async.task.ApiCall;

public class InviteStaffUseCase extends BaseMvpPresenter<InviteStaffUseCase.InviteRequest, InviteStaffUseCase.InviteResult> {

    @Override
    public void perform(InviteRequest request) {
        // observeOn makes onNext run on the main thread, so the callback can touch views. The
        // LoadingObserver is built with this use case and its view.
        StaffRepository.getInstance().inviteStaff(InviteRequest.storeIdOf(request), InviteRequest.cellphoneOf(request), InviteRequest.staffNameOf(request)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<Staff>(this, getView()) {
                    @Override
                    public void onNext(Staff staff) {
                        InviteStaffUseCase.this.getCallback().onSuccess(new InviteResult(staff));
                    }

                });
    }


    public static class InviteResult implements ApiCall.Result {
        public Staff staff;

        public InviteResult(Staff staff) {
            this.staff = staff;
        }

        public Staff getStaff() {
            return staff;
        }
    }

    public static class InviteRequest implements ApiCall.Params {
        public String storeId;

        public String cellphone;

        public String staffName;

        public InviteRequest(String storeId, String cellphone, String staffName) {
            this.storeId = storeId;
            this.cellphone = cellphone;
            this.staffName = staffName;
        }

        public static String storeIdOf(InviteRequest request) {
            return request.storeId;
        }

        public static String cellphoneOf(InviteRequest request) {
            return request.cellphone;
        }

        public static String staffNameOf(InviteRequest request) {
            return request.staffName;
        }
    }
}
