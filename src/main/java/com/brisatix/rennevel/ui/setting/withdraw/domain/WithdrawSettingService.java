/*
 * Retrofit interface whose methods each map to one V2/WithdrawSetting endpoint and return an
 * RxJava Observable. The form-encoded POSTs send their parameters as form fields. The two GETs
 * take none, and withdrawModeChange sends its request object as the body through the Retrofit
 * converter.
 */
package com.brisatix.rennevel.ui.setting.withdraw.domain;

import com.brisatix.rennevel.data.model.NoticeSetting;
import com.brisatix.rennevel.data.model.WithdrawAutoShow;
import com.brisatix.rennevel.data.model.WithdrawAutoText;
import com.brisatix.rennevel.data.model.WithdrawModeChangeRequest;
import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Retrofit calls of WithdrawRepository (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface WithdrawSettingService {

    @FormUrlEncoded
    @POST("V2/WithdrawSetting/disableMerchantWithdrawSplitConfig")
    Observable<Object> disableMerchantWithdrawSplitConfig(@Field("operator") Boolean operator);

    @FormUrlEncoded
    @POST("V2/WithdrawSetting/enableMerchantWithdrawSplitConfig")
    Observable<Object> enableMerchantWithdrawSplitConfig(@Field("operator") Boolean operator);

    @FormUrlEncoded
    @POST("V2/WithdrawSetting/noticeSetting")
    Observable<NoticeSetting> noticeSetting(@Field("merchantId") String merchantId);

    /**
     * The boolean "to" goes out as the form value "true" or "false".
     */
    @FormUrlEncoded
    @POST("V2/WithdrawSetting/updateNoticeSetting")
    Observable<NoticeSetting> updateNoticeSetting(@Field("merchantId") String merchantId, @Field("to") boolean to);

    @GET("V2/WithdrawSetting/withdrawAutoShow")
    Observable<WithdrawAutoShow> withdrawAutoShow();

    @GET("V2/WithdrawSetting/withdrawAutoText")
    Observable<WithdrawAutoText> withdrawAutoText();

    @POST("V2/WithdrawSetting/withdrawModeChange")
    Observable<Object> withdrawModeChange(@Body WithdrawModeChangeRequest request);
}
