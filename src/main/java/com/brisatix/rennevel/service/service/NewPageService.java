/*
 * Endpoints for server-driven pages: the home and me page nodes, a page by id, modules of a field,
 * more modules, and quick-entry fields, plus a POST that clears spots for one module.
 */
package com.brisatix.rennevel.service.service;

import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.ui.layout.ModuleDataList;
import com.brisatix.ui.layout.Page;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NewPageService {
    @GET("v4/page/node/index")
    Observable<Page> getHomeNode();

    @GET("v4/page/node/me")
    Observable<Page> getMeNode();

    /**
     * pageId goes as a query parameter, and Retrofit omits it when null.
     */
    @GET("v4/page/node")
    Observable<Page> getPageById(@Query("pageId") String pageId);

    @GET("v4/module")
    Observable<ModuleDataList> getModuleOfField(@Query("fieldId") String fieldId);

    @GET("v4/module/more")
    Observable<com.brisatix.ui.layout.Module.Data> getMoreModule();

    /**
     * The only form POST here. moduleId is its single field.
     */
    @FormUrlEncoded
    @POST("V2/Spots/cleanByModule")
    Observable<BooleanResponse> clearSpots(@Field("moduleId") String moduleId);

    @GET("v4/module/findFieldOfQuickEntry")
    Observable<ModuleDataList> findFieldOfQuickEntry();

}
