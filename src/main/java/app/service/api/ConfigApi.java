/*
 * Shared access point for configuration endpoints; getInstance builds one instance on first use.
 * getPlaceholders returns the service's placeholder call after the inherited apply, and
 * PlaceHolderPresenter subscribes to it.
 */
package app.service.api;

import com.brisatix.rennevel.data.model.AppPlaceHolder;
import com.brisatix.rennevel.service.service.ConfigService;

import java.util.List;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

public final class ConfigApi extends RetryTransformer {
    public static ConfigApi instance;
    public ConfigService service;

    public ConfigApi() {
        service = RetrofitClient.getInstance().create(ConfigService.class);
    }

    public static ConfigApi getInstance() {
        if (instance == null) {
            instance = new ConfigApi();
        }
        return instance;
    }

    public Observable<List<AppPlaceHolder>> getPlaceholders() {
        return apply(service.appPlaceholders());
    }
}
