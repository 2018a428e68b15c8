/*
 * Declares the query, open and close calls for across-store refund. All three are parameterless
 * GETs, so opening or closing is triggered just by subscribing to the returned Observable.
 */
package com.brisatix.rennevel.http.service;

import app.finance.model.FinanceModule;
import com.brisatix.rennevel.data.model.base.IntegerResponse;
import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * Retrofit calls of TradeManageApi (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface TradeManageService {

    @GET("V2/TradeManage/queryAcrossStoreRefundStatus")
    Observable<IntegerResponse> queryAcrossStoreRefundStatus();

    @GET("V2/TradeManage/openAcrossStoreRefund")
    Observable<FinanceModule> openAcrossStoreRefund();

    @GET("V2/TradeManage/closeAcrossStoreRefund")
    Observable<FinanceModule> closeAcrossStoreRefund();
}
