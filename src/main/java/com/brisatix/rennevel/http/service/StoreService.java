package com.brisatix.rennevel.http.service;

import com.brisatix.rennevel.data.model.PaywayNotice;
import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * Retrofit calls of StoreApi (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface StoreService {

    @GET("V2/Store/getPaywayList")
    Observable<PaywayNotice> getPaywayList();
}
