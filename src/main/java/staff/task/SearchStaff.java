/*
 * Builds a paged staff query and runs it through StaffRepository.getStaffs, passing page, page
 * size, store id and status in that order. Results arrive through a LoadingObserver bound to this
 * task and its view, and each emitted list becomes one SearchStaffResult.
 */
package staff.task;

import com.brisatix.rennevel.ui.staff.domain.model.Staff;

import java.util.List;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import staff.service.StaffRepository;
import async.task.ApiCall;
import app.loading.LoadingView2;
import app.ui.state.paging.ViewController;

/**
 * Fetches one page of staff filtered by store and status and hands the list back unchanged.
 */
public class SearchStaff extends BaseMvpPresenter<SearchStaff.SearchStaffParams, SearchStaff.SearchStaffResult> {

    /**
     * Both the loading view and the ViewController are handed to the base constructor as they are.
     */
    public SearchStaff(LoadingView2 loadingView, ViewController viewController) {
        super(loadingView, viewController);
    }

    @Override
    public void perform(SearchStaffParams params) {
        // Unlike GetStaffInfo, no observeOn is applied here, so onNext runs on the thread
        // getStaffs emits on.
        StaffRepository.getInstance()
                .getStaffs(SearchStaffParams.getPage(params), SearchStaffParams.getPageSize(params),
                        SearchStaffParams.getStoreId(params), SearchStaffParams.getStatus(params))
                .subscribe(new LoadingObserver<List<Staff>>(this, getView()) {
                    @Override
                    public void onNext(List<Staff> staffList) {
                        // The list is wrapped as emitted, so an empty page is delivered as a
                        // success rather than an error.
                        getCallback().onSuccess(new SearchStaffResult(staffList));
                    }
                });
    }

    /**
     * All four values go straight to getStaffs, and page and pageSize are not range-checked.
     * CheckStaffEmpty makes the same call with page 1, pageSize 20 and status "0" or "1".
     */
    public static class SearchStaffParams implements ApiCall.Params {
        public int page;
        public int pageSize;
        public String storeId;
        public String status;

        public SearchStaffParams(int page, int pageSize, String storeId, String status) {
            this.page = page;
            this.pageSize = pageSize;
            this.storeId = storeId;
            this.status = status;
        }

        public static int getPage(SearchStaffParams it) {
            return it.page;
        }

        public static int getPageSize(SearchStaffParams it) {
            return it.pageSize;
        }

        public static String getStoreId(SearchStaffParams it) {
            return it.storeId;
        }

        public static String getStatus(SearchStaffParams it) {
            return it.status;
        }
    }

    /**
     * staffList is public and mutable, and it is the same list instance that getStaffs emitted.
     */
    public static class SearchStaffResult implements ApiCall.Result {
        public List<Staff> staffList;

        public SearchStaffResult(List<Staff> staffList) {
            this.staffList = staffList;
        }

        public List<Staff> getStaffList() {
            return staffList;
        }
    }

}
