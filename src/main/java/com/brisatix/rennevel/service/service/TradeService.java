/*
 * Three parameterless GETs. Two different endpoints both return TodayTradeInfo, and the third
 * returns the latest single transaction.
 */
package com.brisatix.rennevel.service.service;

import com.brisatix.rennevel.data.model.LastTransaction;
import com.brisatix.rennevel.data.model.TodayTradeInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface TradeService {
    @GET("v4/trade/getTodayTradeInfo")
    Observable<TodayTradeInfo> getTodayTradeInfo();

    @GET("v4/tradeAnalysis/getTodayTradeStatisticFromKafka")
    Observable<TodayTradeInfo> getTodayTradeInfoFromV4();

    @GET("v3/accountbook/transaction/queryLatestOne")
    Observable<LastTransaction> queryLastTransaction();


}
