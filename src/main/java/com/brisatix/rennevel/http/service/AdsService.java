package com.brisatix.rennevel.http.service;

import com.brisatix.rennevel.service.model.Ad;
import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * Retrofit calls of AdsRepository (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface AdsService {

    @GET("V2/AppAds/assets")
    Observable<Ad[]> adsInAssets();

    @GET("V2/Ads/adsInWithdraw")
    Observable<Ad[]> adsInWithdraw();
}
