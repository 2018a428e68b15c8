/*
 * Declares the staff endpoints as Retrofit methods that return RxJava Observables: a paged read of
 * cashiers, and form-encoded posts that invite, re-invite, bind, edit, move and delete cashiers,
 * update a cashier and set a password. Each argument goes out under the query or form field name
 * in its annotation, so those names must match the server, while the Java parameter order only has
 * to match the callers.
 */
package com.brisatix.rennevel.ui.staff.domain;

import com.brisatix.rennevel.data.model.base.StringResponse;
import com.brisatix.rennevel.ui.staff.domain.model.BindStaffRes;
import com.brisatix.rennevel.ui.staff.domain.model.Staff;
import com.brisatix.rennevel.ui.staff.domain.model.StaffInfo;
import io.reactivex.Observable;
import java.util.List;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit calls of StaffRepository (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface StaffService {

    /** One page of cashiers: SearchStaff and CheckStaffEmpty pass page, page size, store id and status ("1" activated). */
    @GET("V2/Staff/getStaffs")
    Observable<List<Staff>> getStaffs(@Query("page") int page, @Query("pageSize") int pageSize, @Query("storeId") String storeId, @Query("status") String status);

    @FormUrlEncoded
    @POST("V2/Staff/changeStore")
    Observable<Object> changeStore(@Field("storeId") String storeId, @Field("cashierId") String cashierId);

    @FormUrlEncoded
    @POST("V2/Staff/deleteCashier")
    Observable<StringResponse> deleteCashier(@Field("staffId") String staffId);

    /**
     * Takes the same three fields as invite, but its answer is parsed into StaffInfo, which
     * declares no fields.
     */
    @FormUrlEncoded
    @POST("V2/Staff/reinvite")
    Observable<StaffInfo> reinvite(@Field("storeId") String storeId, @Field("cellphone") String cellphone, @Field("staffName") String staffName);

    @FormUrlEncoded
    @POST("V2/Staff/invite")
    Observable<Staff> invite(@Field("storeId") String storeId, @Field("cellphone") String cellphone, @Field("staffName") String staffName);

    @FormUrlEncoded
    @POST("V2/Staff/bindStaff")
    Observable<BindStaffRes> bindStaff(@Field("cellphone") String cellphone, @Field("username") String username, @Field("storeId") String storeId);

    /**
     * The raw List answer type gives callers untyped elements.
     */
    @FormUrlEncoded
    @POST("V2/Staff/edit")
    Observable<List> edit(@Field("sn") String sn, @Field("phone") String phone);

    /**
     * Keyed by sn, like edit, whereas deleteCashier takes a staffId.
     */
    @FormUrlEncoded
    @POST("V2/Staff/delete")
    Observable<List> delete(@Field("sn") String sn);

    @FormUrlEncoded
    @POST("V2/Staff/updateCashier")
    Observable<BindStaffRes> updateCashier(@Field("operatorId") String operatorId, @Field("username") String username, @Field("storeId") String storeId);

    @FormUrlEncoded
    @POST("V2/Staff/setPassword")
    Observable<Object> setPassword(@Field("password") String password);

    /**
     * The parameter order here (store, name, cellphone) differs from invite's (store, cellphone,
     * name); only the field names reach the server, so callers must follow this order.
     */
    @FormUrlEncoded
    @POST("V2/Staff/sendInviteCode")
    /** SaveStaff (a new invitation) passes the cashier's store id, name and cellphone in this order. */
    Observable<StringResponse> sendInviteCode(@Field("storeId") String storeId, @Field("staffName") String staffName, @Field("cellphone") String cellphone);
}
