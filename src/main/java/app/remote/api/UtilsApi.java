/*
 * Exposes one UtilsService call that sends a tracking-log string. The call goes through the
 * inherited apply on a lazily created shared instance.
 */
package app.remote.api;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;

import com.brisatix.rennevel.http.service.UtilsService;

import io.reactivex.Observable;

/**
 * Api for utils.
 */
public final class UtilsApi extends RetryTransformer {

    public static UtilsApi instance;
    public UtilsService utilsService;

    public UtilsApi() {
        RetrofitClient client = RetrofitClient.getInstance();
        utilsService = client.create(UtilsService.class);
    }

    public static UtilsApi getInstance() {
        if (instance == null) {
            instance = new UtilsApi();
        }
        return instance;
    }

    /**
     * The data string is passed to trackingLog as it is, with no encoding or size check here.
     */
    public Observable<Object> sendTrackingLog(String data) {
        return apply(utilsService.trackingLog(data));
    }

}
