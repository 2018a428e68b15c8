/*
 * GET endpoints that read account badges, either as a map keyed by string or as a list, and clear
 * one badge by its code.
 */
package com.brisatix.rennevel.service.service;

import com.brisatix.rennevel.service.model.AccountBadge;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BadgeService {
    @GET("v4/badge/v1/getAccountBadge")
    Observable<Map<String, AccountBadge>> getAccountBadgeAsMap(@Query("badge_id") String idStr);

    /**
     * is_list=1 is fixed in the path, so Retrofit appends badge_id after it.
     */
    @GET("v4/badge/v1/getAccountBadge?is_list=1")
    Observable<List<AccountBadge>> getAccountBadgeAsList(@Query("badge_id") String idStr);

    @GET("v4/badge/v1/cleanAccountBadge")
    Observable<Object> cleanAccountBadge(@Query("badge_code") String code);
}
