package com.brisatix.rennevel.ui.finance.domain.service;

import com.brisatix.rennevel.service.model.Ad;

import r.c.z_2;

import retrofit2.http.GET;

public interface AdsService {

    /**
     * Returns an array, while the finance ad endpoint returns a list.
     */
    @GET("V2/AppAds/assets")
    z_2<Ad[]> adsInAssets();

}
