/*
 * Shared access point for trade queries; getInstance creates one instance on first use with a
 * TradeService from RetrofitClient. Each method forwards to the same-named service call and
 * returns it after the inherited apply.
 */
package app.service.api;

import com.brisatix.rennevel.data.model.LastTransaction;
import com.brisatix.rennevel.data.model.TodayTradeInfo;
import com.brisatix.rennevel.service.service.TradeService;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

public final class TradeApi extends RetryTransformer {
    public static TradeApi instance;

    public TradeService service;

    public TradeApi() {
        service = RetrofitClient.getInstance().create(TradeService.class);
    }

    public static TradeApi getInstance() {
        if (instance == null) {
            instance = new TradeApi();
        }
        return instance;
    }

    public Observable<LastTransaction> queryLastTransaction() {
        return apply(service.queryLastTransaction());
    }

    public Observable<TodayTradeInfo> getTodayTradeInfo() {
        return apply(service.getTodayTradeInfo());
    }

    /**
     * Returns the same TodayTradeInfo type as getTodayTradeInfo, but through a separate service
     * method.
     */
    public Observable<TodayTradeInfo> getTodayTradeInfoFromV4() {
        return apply(service.getTodayTradeInfoFromV4());
    }
}
