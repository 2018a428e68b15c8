/*
 * Declares the Retrofit endpoints of the sound settings. User voices are listed, fetched by id,
 * and added or updated with a PersonSound request body; deletion sends the id as a form field.
 * Other calls read dialects, non-trade sounds, the record time config and user settings, while
 * form-encoded POSTs save the push sound activity, the user settings and the non-trade sound
 * config. Each call returns an RxJava Observable.
 */
package com.brisatix.rennevel.ui.setting.sound.domain.service;

import com.brisatix.rennevel.data.model.UserSetting;
import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.Dialect;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.NonTradeSound;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.PersonSound;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.UpdateSoundResult;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.VoiceValidity;
import io.reactivex.Observable;
import java.util.List;
import java.util.Map;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit calls of SoundRepository (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface SoundService {

    @POST("V2/Sound/addVoice")
    Observable<UpdateSoundResult> addVoice(@Body PersonSound personSound);

    /**
     * order_sn and device_info are sent as query parameters, and Retrofit leaves a null one out of
     * the URL.
     */
    @GET("V2/Sound/checkVoiceValidity")
    Observable<VoiceValidity> checkVoiceValidity(@Query("order_sn") String order_sn, @Query("device_info") String device_info);

    @FormUrlEncoded
    @POST("V2/Sound/deleteVoice")
    Observable<com.brisatix.rennevel.data.model.base.BooleanResponse> deleteVoice(@Field("id") long id);

    @GET("V2/Sound/getNonTradeSounds")
    Observable<List<NonTradeSound>> getNonTradeSounds();

    @GET("V2/Sound/getNonTradeSoundsWithConfig")
    Observable<List<NonTradeSound>> getNonTradeSoundsWithConfig();

    /**
     * The answer is decoded into a plain string-to-string map rather than a typed model.
     */
    @GET("V2/Sound/getRecordTimeConfig")
    Observable<Map<String, String>> getRecordTimeConfig();

    @GET("V2/Sound/getUserSettings")
    Observable<UserSetting> getUserSettings();

    @GET("V2/Sound/getVoiceById")
    Observable<PersonSound> getVoiceById(@Query("id") long id);

    @GET("V2/Sound/getVoices")
    Observable<List<PersonSound>> getVoices();

    @GET("V2/Sound/queryDialectList")
    Observable<List<Dialect>> queryDialectList();

    /**
     * All four values travel as form fields, and Retrofit omits a null activity or voiceFileUrl
     * from the body.
     */
    @FormUrlEncoded
    @POST("V2/Sound/setNonTradeSoundConfig")
    Observable<com.brisatix.rennevel.data.model.base.BooleanResponse> setNonTradeSoundConfig(@Field("activity") String activity, @Field("isDelete") boolean isDelete, @Field("voiceFileUrl") String voiceFileUrl, @Field("isSystemVoice") boolean isSystemVoice);

    @FormUrlEncoded
    @POST("V2/Sound/setPushSoundActivity")
    Observable<Object> setPushSoundActivity(@Field("activity") String activity);

    /**
     * The List result is raw, so its element type is not fixed here.
     */
    @FormUrlEncoded
    @POST("V2/Sound/setUserSettings")
    Observable<List> setUserSettings(@Field("activity") String activity, @Field("voiceFileUrl") String voiceFileUrl);

    @POST("V2/Sound/updateVoice")
    Observable<UpdateSoundResult> updateVoice(@Body com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.PersonSound personSound);
}
