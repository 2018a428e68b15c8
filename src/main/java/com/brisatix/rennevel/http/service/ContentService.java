package com.brisatix.rennevel.http.service;

import com.brisatix.rennevel.service.model.Content;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit calls of ContentRepository (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface ContentService {

    @GET("V2/Content/getContent")
    Observable<Content> getContent(@Query("code") String code, @Query("offset") Integer offset, @Query("limit") Integer limit, @Query("locale") String locale, @Query("refresh") Boolean refresh);
}
