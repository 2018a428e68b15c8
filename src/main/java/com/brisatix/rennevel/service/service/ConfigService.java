/*
 * One GET that fetches the list of AppPlaceHolder entries as an Observable.
 */
package com.brisatix.rennevel.service.service;

import com.brisatix.rennevel.data.model.AppPlaceHolder;

import java.util.List;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface ConfigService {
    @GET("V2/AppPlaceholder/listWithAuth")
    Observable<List<AppPlaceHolder>> appPlaceholders();
}
