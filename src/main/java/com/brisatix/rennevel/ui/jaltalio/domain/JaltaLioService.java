package com.brisatix.rennevel.ui.jaltalio.domain;

import com.brisatix.rennevel.ui.jaltalio.domain.model.SignTradeParam;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit calls of JaltaLioRepository (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface JaltaLioService {

    @GET("V2/JaltaLio/getSignTradeParam")
    Observable<SignTradeParam> getSignTradeParam(@Query("terminalSn") String terminalSn, @Query("authCode") String authCode);
}
