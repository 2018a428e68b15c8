/*
 * Single shared repository that builds the collect service from the shared Retrofit client and
 * passes each service call through the inherited apply transform before returning it.
 */
package app.collect.repository;

import com.brisatix.rennevel.data.model.base.StringResponse;
import com.brisatix.rennevel.ui.collect.domain.CollectService;
import com.brisatix.rennevel.data.model.PaywayNotice;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;

import io.reactivex.Observable;

public final class CollectRepository extends RetryTransformer {

    public static CollectRepository instance;
    public CollectService service;

    public CollectRepository() {
        service = RetrofitClient.getInstance().create(CollectService.class);
    }

    /**
     * Created lazily on the first call, with no locking, and the same instance is returned on
     * later calls.
     */
    public static CollectRepository getInstance() {
        if (instance == null) {
            instance = new CollectRepository();
        }
        return instance;
    }

    public Observable<StringResponse> requestUrl(String name) {
        // The service observable goes through apply from RetryTransformer, so callers get the
        // transformed stream and not the bare service call.
        return apply(service.genUrl(name));
    }

    public Observable<PaywayNotice> queryPaywayList() {
        return apply(service.getPaywayList());
    }


}
