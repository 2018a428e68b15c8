/*
 * Fetches a staff list from StaffRepository.editStaff, passing the store id and keyword, and hands
 * the raw List back in LoadStaffListResult. The list is passed on unchanged and untyped, with no
 * filtering or sorting here.
 */
package staff.edit.task;

import java.util.List;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import staff.service.StaffRepository;
import async.task.ApiCall;

public class LoadStaffList extends BaseMvpPresenter<LoadStaffList.LoadStaffListParams, LoadStaffList.LoadStaffListResult> {

    @Override
    public void perform(LoadStaffListParams params) {
        // No observeOn is applied, so onNext runs on whatever thread editStaff emits on.
        StaffRepository.getInstance().editStaff(LoadStaffListParams.getStoreId(params), LoadStaffListParams.getKeyword(params))
                .subscribe(new LoadingObserver<List>(this, getView()) {
                    @Override
                    public void onNext(List list) {
                        getCallback().onSuccess(new LoadStaffListResult(list));
                    }
                });
    }

    public static class LoadStaffListParams implements ApiCall.Params {
        public String storeId;
        public String keyword;

        public LoadStaffListParams(String storeId, String keyword) {
            this.storeId = storeId;
            this.keyword = keyword;
        }

        public static String getStoreId(LoadStaffListParams it) {
            return it.storeId;
        }

        public static String getKeyword(LoadStaffListParams it) {
            return it.keyword;
        }
    }

    /**
     * staffList is final, but it refers to the same List instance the repository emitted, so
     * changes to that list are shared.
     */
    public static class LoadStaffListResult implements ApiCall.Result {
        public final List staffList;

        public LoadStaffListResult(List staffList) {
            this.staffList = staffList;
        }

        public List getStaffList() {
            return staffList;
        }
    }
}
