package com.brisatix.rennevel.service.service;

import com.brisatix.rennevel.data.model.AppPlaceHolder;

import java.util.List;

import r.c.z_2;

import retrofit2.http.GET;

public interface ConfigService {
    /**
     * No arguments are sent; the reply is read as a list of AppPlaceHolder.
     */
    @GET("V2/AppPlaceholder/listWithAuth")
    z_2<List<AppPlaceHolder>> appPlaceholders();
}
