package com.brisatix.rennevel.service.service;

import com.brisatix.rennevel.data.model.LastTransaction;
import com.brisatix.rennevel.data.model.TodayTradeInfo;

import r.c.z_2;

import retrofit2.http.GET;

public interface TradeService {
    @GET("v4/trade/getTodayTradeInfo")
    z_2<TodayTradeInfo> getTodayTradeInfo();

    /**
     * Same reply type as getTodayTradeInfo, read from a different path.
     */
    @GET("v4/tradeAnalysis/getTodayTradeStatisticFromKafka")
    z_2<TodayTradeInfo> getTodayTradeInfoFromV4();

    @GET("v3/accountbook/transaction/queryLatestOne")
    z_2<LastTransaction> queryLastTransaction();


}
