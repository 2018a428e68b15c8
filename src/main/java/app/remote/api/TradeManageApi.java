/*
 * Wraps three TradeManageService calls that read, open and close across-store refund. Each call
 * goes through the inherited apply and comes back unsubscribed. No refund state is held here, so
 * the order of the calls is up to the caller.
 */
package app.remote.api;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import app.finance.model.FinanceModule;

import com.brisatix.rennevel.data.model.base.IntegerResponse;
import com.brisatix.rennevel.http.service.TradeManageService;

import io.reactivex.Observable;

/**
 * Api for trade manage.
 */
public final class TradeManageApi extends RetryTransformer {

    public static TradeManageApi instance;
    public TradeManageService tradeManageService;

    public TradeManageApi() {
        RetrofitClient client = RetrofitClient.getInstance();
        tradeManageService = client.create(TradeManageService.class);
    }

    /**
     * The instance is created lazily on the first call and reused afterwards.
     */
    public static TradeManageApi getInstance() {
        if (instance == null) {
            instance = new TradeManageApi();
        }

        return instance;
    }

    public Observable<IntegerResponse> queryAcrossStoreRefundStatus() {
        // The status comes back as an IntegerResponse, while the open and close calls both return
        // a FinanceModule.
        return apply(tradeManageService.queryAcrossStoreRefundStatus());
    }

    public Observable<FinanceModule> openAcrossStoreRefund() {
        return apply(tradeManageService.openAcrossStoreRefund());
    }

    public Observable<FinanceModule> closeAcrossStoreRefund() {
        return apply(tradeManageService.closeAcrossStoreRefund());
    }
}
