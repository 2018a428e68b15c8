/*
 * Retrofit endpoints: genUrl posts one form field, "name", and getPaywayList is a plain GET. Each
 * returns an RxJava Observable, so a request starts only when something subscribes.
 */
package com.brisatix.rennevel.ui.collect.domain;

import com.brisatix.rennevel.data.model.PaywayNotice;
import com.brisatix.rennevel.data.model.base.StringResponse;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Retrofit calls of CollectRepository (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface CollectService {

    @FormUrlEncoded
    @POST("V2/Collect/genUrl")
    Observable<StringResponse> genUrl(@Field("name") String name);

    @GET("V2/Collect/getPaywayList")
    Observable<PaywayNotice> getPaywayList();
}
