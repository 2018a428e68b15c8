/*
 * Declares the settings endpoints for the withdraw split config, the compact account book and
 * generic user settings as Retrofit Observables.
 */
package com.brisatix.rennevel.http.service;

import com.brisatix.rennevel.data.model.UserSetting;
import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.data.model.withdraw.WithdrawSplitConfig;
import com.brisatix.rennevel.ui.setting.service.domian.model.CompactAccountBook;
import io.reactivex.Observable;
import java.util.List;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Retrofit calls of SettingApi (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface SettingService {

    /**
     * A Boolean form field is sent as the text true or false, and passing null leaves the field
     * out of the body.
     */
    @FormUrlEncoded
    @POST("V2/Setting/disableMerchantWithdrawSplitConfig")
    Observable<Object> disableMerchantWithdrawSplitConfig(@Field("disable") Boolean disable);

    @FormUrlEncoded
    @POST("V2/Setting/enableMerchantWithdrawSplitConfig")
    Observable<Object> enableMerchantWithdrawSplitConfig(@Field("enable") Boolean enable);

    @GET("V2/Setting/getCompactAccountBook")
    Observable<CompactAccountBook> getCompactAccountBook();

    /**
     * A POST with a single form field named ignore, which carries the boolean argument as true or
     * false and is therefore always present.
     */
    @FormUrlEncoded
    @POST("V2/Wallet/getMerchantWithdrawSplitConfig")
    Observable<WithdrawSplitConfig> getMerchantWithdrawSplitConfig(@Field("ignore") boolean merchant_config);

    @GET("V2/Setting/getUserSettings")
    Observable<UserSetting> getUserSettings();

    @FormUrlEncoded
    @POST("V2/Setting/setCompactAccountBook")
    Observable<BooleanResponse> setCompactAccountBook(@Field("enable") Boolean enable);

    /**
     * Stores one setting: both key and value travel as form text, so callers must turn non-string
     * values into strings first.
     */
    @FormUrlEncoded
    @POST("V2/Setting/setUserSetting")
    Observable<List> setUserSetting(@Field("key") String key, @Field("value") String value);
}
