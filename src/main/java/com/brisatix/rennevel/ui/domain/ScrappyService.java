/*
 * Retrofit interface with two GET endpoints; each method returns an RxJava Observable of the
 * parsed response, and only the first takes a query parameter, sent as field.
 */
package com.brisatix.rennevel.ui.domain;

import com.brisatix.rennevel.ui.domain.model.Marquee;
import com.brisatix.rennevel.ui.domain.model.OpenScreens;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ScrappyService {

    /**
     * 获取轮播信息
     */
    @GET("v4/aop/v1/getMarquee")
    Observable<Marquee> getMarquee(@Query("field") String field);

    /**
     * 获取开屏列表
     */
    @GET("v4/aop/v1/getOpenScreenList")
    Observable<OpenScreens> getOpenScreenList();
}
