/*
 * Declares calls that take their full target from the caller through @Url. An absolute URL
 * replaces the base URL, and a relative one is resolved against it. getToken posts a serialized
 * request body, getPageData sends a query map, and sendLog form-encodes a map of fields.
 */
package com.brisatix.rennevel.http.service;

import app.finance.model.FinanceModule;
import com.brisatix.rennevel.http.model.SugarLoginRequest;
import io.reactivex.Observable;
import java.util.Map;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit calls of DebugRepository (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface DebugService {

    @POST
    Observable<FinanceModule> getToken(@Url String targetUrl, @Body SugarLoginRequest request);

    @GET
    Observable<Map<String, Object>> getPageData(@Url String targetUrl, @QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<FinanceModule> sendLog(@Url String targetUrl, @FieldMap Map<String, Object> params);
}
