package com.brisatix.rennevel.service.service;

import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.ui.layout.ModuleDataList;
import com.brisatix.ui.layout.Page;

import r.c.z_2;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NewPageService {
    @GET("v4/page/node/index")
    z_2<Page> getHomeNode();

    @GET("v4/page/node/me")
    z_2<Page> getMeNode();

    @GET("v4/page/node")
    z_2<Page> getPageById(@Query("pageId") String pageId);

    @GET("v4/module")
    z_2<ModuleDataList> getModuleOfField(@Query("fieldId") String fieldId);

    /**
     * The reply type is the nested Data class of Module, named in full.
     */
    @GET("v4/module/more")
    z_2<com.brisatix.ui.layout.Module.Data> getMoreModule();

    /**
     * This is the only form POST here. moduleId goes in the request body, while the other calls
     * send their ids as query parameters.
     */
    @FormUrlEncoded
    @POST("V2/Spots/cleanByModule")
    z_2<BooleanResponse> clearSpots(@Field("moduleId") String moduleId);

    @GET("v4/module/findFieldOfQuickEntry")
    z_2<ModuleDataList> findFieldOfQuickEntry();

}
