package com.brisatix.rennevel.service.service;

import com.brisatix.rennevel.data.model.RedBagPopup;
import com.brisatix.rennevel.service.model.Ad;

import r.c.z_2;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PopService {
    @GET("v4/retention/popup")
    z_2<RedBagPopup> popup();

    /**
     * The reply is read as an array of Ad, not a List.
     */
    @GET("V2/AppAds/generic")
    z_2<Ad[]> getGeneralAds(@Query("type") int type);
}
