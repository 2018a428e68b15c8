/*
 * Forwards app configuration requests to ConfigService and returns each as an Observable after the
 * inherited apply step. Most calls take a request map built by the caller and pass it through
 * unchanged, so the caller sets the map's keys. Instances come from a lazily created singleton.
 */
package app.remote.api;

import com.brisatix.rennevel.data.model.AppPlaceHolder;
import com.brisatix.rennevel.data.model.CustomerServiceConfig;
import com.brisatix.rennevel.http.model.ApolloRouteConfig;
import com.brisatix.rennevel.http.model.HotPageData;
import com.brisatix.rennevel.http.model.ServiceContact;
import com.brisatix.rennevel.http.model.SpeedWithdrawConfig;
import com.brisatix.rennevel.http.model.TracerouteConfig;
import com.brisatix.rennevel.http.service.ConfigService;

import java.util.List;
import java.util.Map;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

/**
 * 配置服务仓库
 */
public final class ConfigRepository extends RetryTransformer {

    public static ConfigRepository instance;

    /**
     * Creates the repository on the first call and returns that same object afterwards, unless
     * instance is set back to null.
     */
    public static ConfigRepository getInstance() {
        if (instance == null) {
            instance = new ConfigRepository();
        }
        return instance;
    }

    /**
     * Created once per repository instance from the shared RetrofitClient.
     */
    public ConfigService configService = RetrofitClient.getInstance().create(ConfigService.class);


    public Observable<List<HotPageData>> getHotPageData(Map<String, Object> req) {
        return apply(configService.getHotPageData(req));
    }

    public Observable<SpeedWithdrawConfig> getSpeedWithdrawProperty(Map<String, Object> req) {
        return apply(configService.getSpeedWithdrawProperty(req));
    }

    public Observable<List<ServiceContact>> getServiceContact(Map<String, Object> req) {
        return apply(configService.getServiceContact(req));
    }

    /**
     * Returns a plain string-to-string map instead of a model type.
     */
    public Observable<Map<String, String>> getServiceCustomer(Map<String, Object> req) {
        return apply(configService.getServiceCustomer(req));
    }

    public Observable<TracerouteConfig> getTracerouteConfig(Map<String, Object> req) {
        return apply(configService.getTracerouteConfig(req));
    }

    public Observable<List<ApolloRouteConfig>> getRouteProperty(Map<String, Object> req) {
        return apply(configService.getRouteProperty(req));
    }

    public Observable<List<String>> getDomainProperty(Map<String, Object> req) {
        return apply(configService.getDomainProperty(req));
    }

    /**
     * Calls appPlaceholdersNoToken, a different service method from the one getAppPlaceholders
     * uses; both yield the same list type.
     */
    public Observable<List<AppPlaceHolder>> getAppPlaceholdersNoToken() {
        return apply(configService.appPlaceholdersNoToken());
    }

    public Observable<List<AppPlaceHolder>> getAppPlaceholders() {
        return apply(configService.appPlaceholders());
    }

    /**
     * The four strings go to getCustomerServiceConfig in the order received.
     */
    public Observable<CustomerServiceConfig> getCustomerServiceConfig(String storeId, String platform, String pageType, String appIdentity) {
        return apply(configService.getCustomerServiceConfig(storeId,platform,pageType,appIdentity));
    }

}
