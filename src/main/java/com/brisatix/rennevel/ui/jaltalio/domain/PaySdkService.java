/*
 * Declares one Retrofit form POST that returns the wap pay request for an order, identified by
 * module name, order sn, pay way and timestamp.
 */
package com.brisatix.rennevel.ui.jaltalio.domain;

import com.brisatix.rennevel.ui.jaltalio.domain.model.PrePayOrder.BizResponse.DataBean.WapPayRequest;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit calls of PaySdkRepository (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface PaySdkService {

    /**
     * All four values are sent form-url-encoded, and the Observable emits the parsed
     * WapPayRequest.
     */
    @FormUrlEncoded
    @POST("V2/PaySdk/payWithModuleName")
    Observable<WapPayRequest> payWithModuleName(@Field("moduleName") String moduleName, @Field("orderSn") String orderSn, @Field("payway") String payway, @Field("timestamp") String timestamp);
}
