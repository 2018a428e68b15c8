/*
 * Single GET that fetches the latest Version record.
 */
package com.brisatix.rennevel.service.service;

import com.brisatix.rennevel.data.model.Version;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface OtherService {


    @GET("V2/Settings/latest")
    Observable<Version> getVersion();

}
