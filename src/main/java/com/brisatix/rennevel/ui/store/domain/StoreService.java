/*
 * Declares the HTTP endpoints for loading stores and their grouping entities, as a Retrofit
 * service whose calls each return an RxJava Observable that emits the parsed response list. The
 * store queries differ only in which id selects the stores: a department, a parent department, a
 * group merchant, or no id at all for the swipe-store and authorised-store lists.
 */
package com.brisatix.rennevel.ui.store.domain;

import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.ui.store.domain.model.DepartmentInfo;
import com.brisatix.rennevel.ui.store.domain.model.MerchantInfo;

import java.util.List;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface StoreService {
    @POST("v5/user/getStoreByDepartmentId")
    @FormUrlEncoded
    Observable<List<Store>> getStoreByDepartmentId(@Field("department_id") String departmentId);
    @POST("v5/user/getAllStoreByParentDepartmentId")
    @FormUrlEncoded
    Observable<List<Store>> getAllStoreByParentDepartmentId(@Field("department_id") String parentId);
    @POST("v5/user/getStoreByGroupMerchant")
    @FormUrlEncoded
    Observable<List<Store>> getStoreByGroupMerchant(@Field("group_merchant_id") String groupMerchantId);
    @GET("v4/upay-swipe/open-api/getSwipeStoreList")
    Observable<List<Store>> getSwipeStoreList();
    @GET("V2/Merchant/getUserAuthStoreExcludeClosedStore")
    Observable<List<Store>> getUserAuthStore();

    /**
     * These two POST calls send no form body, unlike the form-encoded store queries above.
     */
    @POST("v5/user/getGroupMerchant")
    Observable<List<MerchantInfo>> getMerchantInfoList();

    @POST("v5/user/getAllDepartment")
    Observable<List<DepartmentInfo>> getAllDepartmentInfoList();
}
