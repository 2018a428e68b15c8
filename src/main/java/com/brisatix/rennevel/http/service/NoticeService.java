package com.brisatix.rennevel.http.service;

import com.brisatix.rennevel.data.model.Module;
import com.brisatix.rennevel.ui.notice.domain.model.NoticeList;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit calls of NoticeRepository (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface NoticeService {

    @GET("V2/Notice/getNoticeCenterInfo")
    Observable<Module> getNoticeCenterInfo();

    @GET("V2/Notice/getNoticeListWithoutContent")
    Observable<NoticeList> getNoticeListWithoutContent(@Query("page") int page, @Query("pageSize") Integer pageSize);
}
