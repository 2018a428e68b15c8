/*
 * Gives access to a single StoreService request for the payway list through a lazily created
 * shared instance. The request is wrapped by the inherited apply.
 */
package app.remote.api;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;

import com.brisatix.rennevel.data.model.PaywayNotice;
import com.brisatix.rennevel.http.service.StoreService;

import io.reactivex.Observable;

/**
 * Api for store.
 */
public final class StoreApi extends RetryTransformer {

    public static StoreApi instance;
    public StoreService storeService;

    public StoreApi() {
        RetrofitClient client = RetrofitClient.getInstance();
        storeService = client.create(StoreService.class);
    }

    /**
     * The first call builds the service from RetrofitClient, and later calls reuse it.
     */
    public static StoreApi getInstance() {
        if (instance == null) {
            instance = new StoreApi();
        }
        return instance;
    }

    public Observable<PaywayNotice> getPaywayList() {
        return apply(storeService.getPaywayList());
    }

}
