/*
 * One GET for a retention popup, and one that parses generic ads for an int type straight into an
 * Ad array.
 */
package com.brisatix.rennevel.service.service;

import com.brisatix.rennevel.data.model.RedBagPopup;
import com.brisatix.rennevel.service.model.Ad;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PopService {
    @GET("v4/retention/popup")
    Observable<RedBagPopup> popup();

    @GET("V2/AppAds/generic")
    Observable<Ad[]> getGeneralAds(@Query("type") int type);
}
