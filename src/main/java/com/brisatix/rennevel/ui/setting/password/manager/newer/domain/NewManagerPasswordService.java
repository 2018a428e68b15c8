/*
 * Retrofit declarations for the manager password endpoints: changing the password, deleting group
 * or merchant users, and recovering the merchant manager password with an SMS code.
 */
package com.brisatix.rennevel.ui.setting.password.manager.newer.domain;

import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.ui.setting.domain.model.ChangeManagerPasswordReq;
import com.brisatix.rennevel.ui.setting.domain.model.DeleteMerchantUserV2Request;
import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit calls of ManagerPasswordRepository (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface NewManagerPasswordService {

    /**
     * The request object is sent as the body through the configured converter, unlike the
     * form-field variant below.
     */
    @POST("V2/NewManagerPassword/changeManagerPassword")
    Observable<Object> changeManagerPassword(@Body ChangeManagerPasswordReq request);

    @FormUrlEncoded
    @POST("V2/NewManagerPassword/changeMerchantManagerPassword")
    Observable<Object> changeMerchantManagerPassword(@Field("oldPassword") String oldPassword, @Field("newPassword") String newPassword);

    @POST("V2/NewManagerPassword/deleteGroupUser")
    Observable<BooleanResponse> deleteGroupUser(@Body DeleteMerchantUserV2Request request);

    /**
     * Takes no arguments; the V2 call below sends a DeleteMerchantUserV2Request body instead.
     */
    @GET("V2/NewManagerPassword/deleteMerchantUser")
    Observable<BooleanResponse> deleteMerchantUser();

    @POST("V2/NewManagerPassword/deleteMerchantUserV2")
    Observable<BooleanResponse> deleteMerchantUserV2(@Body DeleteMerchantUserV2Request request);

    /**
     * All three values travel as URL query parameters of a GET.
     */
    @GET("V2/NewManagerPassword/findMerchantManagerPassword")
    Observable<Object> findMerchantManagerPassword(@Query("smsCode") String smsCode, @Query("name") String name, @Query("mobile") String mobile);
}
