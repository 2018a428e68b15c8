package com.brisatix.rennevel.http.service;

import app.net.http.ApiClient;
import com.brisatix.rennevel.ui.jaltalio.domain.model.SignTradeParam;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit calls of PayRepository (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface PayService {

    @GET("V2/Pay/getSignTradeParam")
    Observable<SignTradeParam> getSignTradeParam(@Query("authCode") String authCode, @Query("subTitle") String subTitle);
}
