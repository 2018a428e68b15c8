/*
 * Retrofit interface with one GET that returns the asset ads as an array.
 */
package com.brisatix.rennevel.ui.finance.domain.service;

import com.brisatix.rennevel.service.model.Ad;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface AdsService {

    @GET("V2/AppAds/assets")
    Observable<Ad[]> adsInAssets();

}
