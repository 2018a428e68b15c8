/*
 * Declares the Retrofit calls that fetch app configuration, from withdraw, routing and domain
 * properties to placeholders and customer service settings. Seven of the ten calls take a
 * @QueryMap whose entries become query parameters; Retrofit rejects a null map, key or value. Each
 * request is sent only when its Observable is subscribed.
 */
package com.brisatix.rennevel.http.service;

import com.brisatix.rennevel.data.model.AppPlaceHolder;
import com.brisatix.rennevel.data.model.CustomerServiceConfig;
import com.brisatix.rennevel.http.model.ApolloRouteConfig;
import com.brisatix.rennevel.http.model.HotPageData;
import com.brisatix.rennevel.http.model.ServiceContact;
import com.brisatix.rennevel.http.model.SpeedWithdrawConfig;
import com.brisatix.rennevel.http.model.TracerouteConfig;
import io.reactivex.Observable;
import java.util.List;
import java.util.Map;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit calls of ConfigRepository (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface ConfigService {

    @GET("V2/Config/getHotPageData")
    Observable<List<HotPageData>> getHotPageData(@QueryMap Map<String, Object> req);

    @GET("V2/Config/getSpeedWithdrawProperty")
    Observable<SpeedWithdrawConfig> getSpeedWithdrawProperty(@QueryMap Map<String, Object> req);

    @GET("V2/Config/getServiceContact")
    Observable<List<ServiceContact>> getServiceContact(@QueryMap Map<String, Object> req);

    /**
     * The answer data is read as a plain string-to-string map, not as a bean.
     */
    @GET("V2/Config/getServiceCustomer")
    Observable<Map<String, String>> getServiceCustomer(@QueryMap Map<String, Object> req);

    @GET("V2/Config/getTracerouteConfig")
    Observable<TracerouteConfig> getTracerouteConfig(@QueryMap Map<String, Object> req);

    @GET("V2/Config/getRouteProperty")
    Observable<List<ApolloRouteConfig>> getRouteProperty(@QueryMap Map<String, Object> req);

    @GET("V2/Config/getDomainProperty")
    Observable<List<String>> getDomainProperty(@QueryMap Map<String, Object> req);

    /**
     * Returns the same type as appPlaceholders but reads the list path, not listWithAuth.
     */
    @GET("V2/AppPlaceholder/list")
    Observable<List<AppPlaceHolder>> appPlaceholdersNoToken();

    @GET("V2/AppPlaceholder/listWithAuth")
    Observable<List<AppPlaceHolder>> appPlaceholders();

    /**
     * All four parameters are Strings, so a null one is left out of the query.
     */
    @GET("V2/Config/getCustomerServiceConfig")
    Observable<CustomerServiceConfig> getCustomerServiceConfig(@Query("storeId") String storeId, @Query("platform") String platform, @Query("pageType") String pageType, @Query("appIdentity") String appIdentity);
}
