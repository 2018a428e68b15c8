/*
 * Fetches all departments through StoreRepository and hands them to the presenter's callback
 * wrapped in a DepartmentListResult. The request type carries no parameters.
 */
package store.list;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import async.task.ApiCall;
import com.brisatix.rennevel.ui.store.domain.model.DepartmentInfo;

import java.util.List;

import store.data.StoreRepository;

public class DepartmentListPresenter extends BaseMvpPresenter<DepartmentListPresenter.DepartmentListRequest, DepartmentListPresenter.DepartmentListResult> {
    @Override
    public void execute(DepartmentListRequest request) {
        StoreRepository.getInstance()
                .getDepartmentInfoList()
                .subscribe(new LoadingObserver<List<DepartmentInfo>>(this) {
                    @Override
                    public void onNext(@org.jetbrains.annotations.NotNull List<DepartmentInfo> departmentInfos) {
                        DepartmentListPresenter.this.getCallback().onSuccess(new DepartmentListResult(departmentInfos));
                    }
                });
    }

    public static class DepartmentListResult implements ApiCall.Result {
        public final List<DepartmentInfo> departments;
        public DepartmentListResult(List<DepartmentInfo> departments){
            this.departments = departments;
        }
        public List<DepartmentInfo> getDepartments() {
            return departments;
        }
    }

    /**
     * Empty marker: the department list takes no input.
     */
    public static class DepartmentListRequest implements ApiCall.Params {
    }
}
