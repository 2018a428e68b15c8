package com.brisatix.rennevel.ui.setting.sound.domain.service;

import com.brisatix.rennevel.data.model.base.BooleanResponse;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Retrofit calls of AppPushRepository (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface AppPushService {

    @GET("V2/AppPush/getActivityStatus")
    Observable<BooleanResponse> getActivityStatus();

    @FormUrlEncoded
    @POST("V2/AppPush/updateActivityStatus")
    Observable<Object> updateActivityStatus(@Field("open") boolean open);
}
