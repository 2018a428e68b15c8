package com.brisatix.rennevel.http.service;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit calls of UtilsApi (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface UtilsService {

    @FormUrlEncoded
    @POST("V2/Utils/trackingLog")
    Observable<Object> trackingLog(@Field("data") String data);
}
