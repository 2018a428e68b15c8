/*
 * Loads a store list in one of two ways chosen by the request: by group merchant when groupMode is
 * set, otherwise by parent department. Either Observable from StoreRepository is subscribed with
 * the same LoadingObserver, whose onNext wraps the stores in a StoreListResult for the callback.
 */
package store.list;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import async.task.ApiCall;
import com.brisatix.rennevel.data.model.Store;

import java.util.List;

import io.reactivex.Observable;
import store.data.StoreRepository;

public class StoreListPresenter extends BaseMvpPresenter<StoreListPresenter.StoreListRequest, StoreListPresenter.StoreListResult> {
    @Override
    public void execute(StoreListRequest request) {
        Observable<List<Store>> apiObservable;
        // Only one id is used. For example, setGroupMode(true).setGroupMerchantId("g1") queries
        // group merchant g1 and ignores departmentId. The default groupMode of false queries by
        // departmentId, even when it is null.
        if (StoreListRequest.isGroupMode(request)) {
            apiObservable = StoreRepository.getInstance().getStoresByGroupMerchant(StoreListRequest.getGroupMerchantId(request));
        } else {
            apiObservable = StoreRepository.getInstance().getStoresByParentDepartment(StoreListRequest.getDepartmentId(request));
        }
        apiObservable.subscribe(new LoadingObserver<List<Store>>(this) {
            @Override
            public void onNext(@org.jetbrains.annotations.NotNull List<Store> stores) {
                StoreListPresenter.this.getCallback().onSuccess(new StoreListResult(stores));
            }
        });
    }


    public static class StoreListResult implements ApiCall.Result {
        public final List<Store> stores;

        public StoreListResult(List<Store> stores) {
            this.stores = stores;
        }

        public List<Store> getStores() {
            return stores;
        }
    }

    /**
     * Mutable request built through chained setters, each of which returns this.
     */
    public static class StoreListRequest implements ApiCall.Params {
        //部门ID
        public String departmentId;
        //是否集团模式
        public boolean groupMode;
        //集团ID
        public String groupMerchantId;

        /**
         * These static accessors read the fields directly and throw NullPointerException for a
         * null request.
         */
        public static boolean isGroupMode(StoreListRequest request) {
            return request.groupMode;
        }

        public static String getGroupMerchantId(StoreListRequest request) {
            return request.groupMerchantId;
        }

        public static String getDepartmentId(StoreListRequest request) {
            return request.departmentId;
        }

        public StoreListRequest setDepartmentId(String departmentId) {
            this.departmentId = departmentId;
            return this;
        }

        public StoreListRequest setGroupMode(boolean groupMode) {
            this.groupMode = groupMode;
            return this;
        }

        public StoreListRequest setGroupMerchantId(String groupMerchantId) {
            this.groupMerchantId = groupMerchantId;
            return this;
        }
    }
}
