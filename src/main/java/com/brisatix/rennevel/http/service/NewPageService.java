/*
 * Declares the calls that load layout pages (home, me, or by id) and their module data, plus one
 * that clears a module's spots. Each method is bound to a fixed path, and its request runs only
 * when the Observable is subscribed.
 */
package com.brisatix.rennevel.http.service;

import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.ui.layout.Module;
import com.brisatix.ui.layout.ModuleDataList;
import com.brisatix.ui.layout.Page;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit calls of NewPageRepository (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface NewPageService {

    @GET("v4/page/node/index")
    Observable<Page> getHomeNode();

    @GET("v4/page/node/me")
    Observable<Page> getMeNode();

    @GET("v4/page/node")
    Observable<Page> getPageById(@Query("pageId") String pageId);

    /**
     * The pageId argument is posted as the form field moduleId.
     */
    @FormUrlEncoded
    @POST("V2/Spots/cleanByModule")
    Observable<BooleanResponse> clearSpots(@Field("moduleId") String pageId);

    /**
     * The field argument is sent as the query key fieldId.
     */
    @GET("v4/module")
    Observable<ModuleDataList> getModuleOfField(@Query("fieldId") String field);

    @GET("v4/module/findFieldOfQuickEntry")
    Observable<ModuleDataList> findFieldOfQuickEntry();

    @GET("v4/module/more")
    Observable<Module.Data> getMoreModule();
}
