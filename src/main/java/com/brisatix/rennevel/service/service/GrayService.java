/*
 * GET endpoints for gray-release and whitelist checks: the dialect whitelist, merchant gray
 * membership and details, an app flag, and an experiment payload keyed by an int app id.
 */
package com.brisatix.rennevel.service.service;

import com.brisatix.rennevel.data.model.DialectAutoShow;
import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.data.model.push.GrayConfig;
import com.brisatix.rennevel.service.model.MerchantGrayInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GrayService {
    @GET("v4/voicepack/whitelist/exists")
    Observable<DialectAutoShow> checkDialectWhiteList();

    /**
     * isExist and query take the same int type parameter. One answers with a BooleanResponse and
     * the other returns MerchantGrayInfo.
     */
    @GET("v4/merchantGray/isExist")
    Observable<BooleanResponse> isInMerchantGray(@Query("type") int index);

    @GET("v4/merchantGray/query")
    Observable<MerchantGrayInfo> merchantGrayQuery(@Query("type") int index);

    @GET("v4/merchat-management/merchantDisable/isOpenAppBsc")
    Observable<BooleanResponse> isOpenAppBsc();

    @GET("v4/experiment/getPayload")
    Observable<GrayConfig> getPayload(@Query("app_id") int appID);
}
