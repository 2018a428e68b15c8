/*
 * Shared access point for OtherService; getInstance creates one instance on first use and builds
 * the service from RetrofitClient. getVersion returns the service's version call after the
 * inherited apply.
 */
package app.service.api;

import com.brisatix.rennevel.data.model.Version;
import com.brisatix.rennevel.service.service.OtherService;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

public final class OtherApi extends RetryTransformer {
    public static OtherApi instance;

    public OtherService service;

    public OtherApi() {
        service = RetrofitClient.getInstance().create(OtherService.class);
    }

    public static OtherApi getInstance() {
        if (instance == null) {
            instance = new OtherApi();
        }
        return instance;
    }

    public Observable<Version> getVersion() {
        return apply(service.getVersion());
    }
}
