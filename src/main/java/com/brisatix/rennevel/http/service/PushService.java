/*
 * Declares the push calls that bind and unbind a device as a push target or MQTT client, and that
 * report activity, voice push settings and keepalive status. Seven of the nine calls are form
 * posts, and the bind and MQTT calls carry a clientId with a time and a sign. The Observables send
 * nothing until they are subscribed.
 */
package com.brisatix.rennevel.http.service;

import app.push.util.RetryWithDelay;
import com.brisatix.rennevel.data.model.BindTargetResult;
import com.brisatix.rennevel.data.model.DeviceStatus;
import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.ui.login.domain.model.UserTokenInfo;
import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Retrofit calls of PushRepository (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface PushService {

    @FormUrlEncoded
    @POST("V2/Push/unbindTarget")
    Observable<com.brisatix.rennevel.data.model.base.BooleanResponse> unbindTarget(@Field("targetType") String targetType);

    /**
     * Sends the same time, sign and clientId fields that bindMQTT posts.
     */
    @FormUrlEncoded
    @POST("V2/Push/unBindMQTT")
    Observable<com.brisatix.rennevel.data.model.base.BooleanResponse> unBindMQTT(@Field("time") String time, @Field("sign") String sign, @Field("clientId") String clientId);

    @GET("V2/Push/getActivityStatus")
    Observable<BooleanResponse> getActivityStatus();

    /**
     * online is a primitive boolean, so it is always posted; the answer is read as a bare Object.
     */
    @FormUrlEncoded
    @POST("V2/Push/updateActivityStatus")
    Observable<Object> updateActivityStatus(@Field("online") boolean online);

    @FormUrlEncoded
    @POST("V2/Push/updateVoicePush")
    Observable<com.brisatix.rennevel.data.model.base.BooleanResponse> updateVoicePush(@Field("voiceTag") String voiceTag);

    /**
     * Posts a token with its targetType and reads the answer as UserTokenInfo.
     */
    @FormUrlEncoded
    @POST("V2/Push/setPushConfig")
    Observable<UserTokenInfo> setPushConfig(@Field("token") String token, @Field("targetType") String targetType);

    @FormUrlEncoded
    @POST("V2/Push/bindMQTT")
    Observable<BindTargetResult> bindMQTT(@Field("deviceToken") String deviceToken, @Field("clientId") String clientId, @Field("time") String time, @Field("sign") String sign);

    /**
     * Takes the deviceToken, clientId, sign and time that bindMQTT also posts, plus targetType,
     * the field that unbindTarget keys on.
     */
    @FormUrlEncoded
    @POST("V2/Push/bindTarget")
    Observable<BindTargetResult> bindTarget(@Field("targetType") String targetType, @Field("deviceToken") String deviceToken, @Field("clientId") String clientId, @Field("sign") String sign, @Field("time") String time);

    /**
     * The DeviceStatus is serialized as the body by the converter, and the answer is read as a
     * bare Object.
     */
    @POST("V2/Push/keepalive")
    Observable<Object> keepalive(@Body DeviceStatus status);
}
