/*
 * Retrofit declarations for reading and writing the compact account book setting on the server.
 */
package com.brisatix.rennevel.ui.setting.service.domian;

import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.ui.setting.service.domian.model.CompactAccountBook;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Retrofit calls of ServeRepository (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface ServeService {

    /**
     * The answer is mapped straight to CompactAccountBook.
     */
    @GET("V2/Serve/getCompactAccountBook")
    Observable<CompactAccountBook> getCompactAccountBook();

    /**
     * The new state is sent as the form field "state".
     */
    @FormUrlEncoded
    @POST("V2/Serve/setCompactAccountBook")
    Observable<BooleanResponse> setCompactAccountBook(@Field("state") Boolean state);
}
