/*
 * Declares the Retrofit endpoints of the push voice settings at three levels: operator, store and
 * terminal. Each level has a GET that takes a query map and returns a ResponseList page, and a
 * POST that sends the changed config as the request body. The remaining GETs fetch the dialog
 * message, the count of open stores and the terminal types. Each call returns an RxJava
 * Observable, so no request is made until something subscribes to it.
 */
package com.brisatix.rennevel.ui.setting.sound.domain.service;

import com.brisatix.rennevel.data.model.push.PushDialogMsg;
import com.brisatix.rennevel.service.model.accountbook.TerminalType;
import com.brisatix.rennevel.ui.setting.sound.domain.model.StoreCount;
import com.brisatix.rennevel.ui.setting.sound.store.domain.model.OperatorConfig;
import com.brisatix.rennevel.ui.setting.sound.store.domain.model.ResponseList;
import com.brisatix.rennevel.ui.setting.sound.store.domain.model.StoreConfig;
import com.brisatix.rennevel.ui.setting.sound.store.domain.model.TerminalConfig;
import io.reactivex.Observable;
import java.util.ArrayList;
import java.util.Map;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Retrofit calls of PushVoiceRepository (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface PushVoiceService {

    @GET("V2/PushVoice/dialogMsg")
    Observable<PushDialogMsg> dialogMsg();

    /**
     * Each map entry is sent as a query parameter named by its key, so paging and filter keys are
     * chosen entirely by the caller.
     */
    @GET("V2/PushVoice/getOperatorConfig")
    Observable<ResponseList<OperatorConfig>> getOperatorConfig(@QueryMap Map<String, Object> param);

    @GET("V2/PushVoice/getStoreConfig")
    Observable<ResponseList<StoreConfig>> getStoreConfig(@QueryMap Map<String, Object> param);

    @GET("V2/PushVoice/getStoreOpenCount")
    Observable<StoreCount> getStoreOpenCount();

    @GET("V2/PushVoice/getTerminalConfig")
    Observable<ResponseList<TerminalConfig>> getTerminalConfig(@QueryMap Map<String, Object> param);

    @GET("V2/PushVoice/getTerminalType")
    Observable<ArrayList<TerminalType>> getTerminalType();

    /**
     * Only the body matters here; the Void type means no result value is read from the answer.
     */
    @POST("V2/PushVoice/setOperatorConfig")
    Observable<Void> setOperatorConfig(@Body OperatorConfig operatorConfig);

    @POST("V2/PushVoice/setStoreConfig")
    Observable<Void> setStoreConfig(@Body StoreConfig storeConfig);

    @POST("V2/PushVoice/setTerminalConfig")
    Observable<Void> setTerminalConfig(@Body TerminalConfig terminalConfig);
}
