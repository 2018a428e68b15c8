/*
 * Store data access as a lazily created singleton. Every method forwards to the Retrofit-created
 * StoreService and returns the call's Observable after passing it through transform, inherited
 * from RetryTransformer.
 */
package store.data;

import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.ui.store.domain.StoreService;
import com.brisatix.rennevel.ui.store.domain.model.DepartmentInfo;
import com.brisatix.rennevel.ui.store.domain.model.MerchantInfo;

import java.util.List;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;

import io.reactivex.Observable;

/**
 * 【门店】数据仓库
 */
final public class StoreRepository extends RetryTransformer {

    /**
     * Built once per repository from the shared RetrofitClient, so all calls go through one
     * service proxy.
     */
    public StoreService storeService = RetrofitClient.getInstance().create(StoreService.class);
    public static StoreRepository instance;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static StoreRepository getInstance() {
        if (instance == null) {
            instance = new StoreRepository();
        }
        return instance;
    }

    public Observable<List<DepartmentInfo>> getDepartmentInfoList(){
        return transform(storeService.getAllDepartmentInfoList());
    }

    /**
     * Calls the service's parent-department query; getStoresByDepartment calls a different
     * endpoint keyed by department id.
     */
    public Observable<List<Store>> getStoresByParentDepartment(String departmentId){
        return transform(storeService.getAllStoreByParentDepartmentId(departmentId));
    }
    public Observable<List<MerchantInfo>> getMerchantInfoList() {
        return transform(storeService.getMerchantInfoList());
    }

    public Observable<List<Store>> getStoresByDepartment(String department) {
        return transform(storeService.getStoreByDepartmentId(department));
    }

    public Observable<List<Store>> getStoresByGroupMerchant(String groupMerchantId) {
        return transform(storeService.getStoreByGroupMerchant(groupMerchantId));
    }

    public Observable<List<Store>> getSwipeStores(){
        return transform(storeService.getSwipeStoreList());
    }

    public Observable<List<Store>> getUserAuthStores(){
        return transform(storeService.getUserAuthStore());
    }
}
