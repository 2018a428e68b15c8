package com.brisatix.rennevel.widget.idcard_captor.domain;

import app.net.http.ApiClient;
import io.reactivex.Observable;
import java.util.Map;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit calls of FaceValidationManager (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface MerchantService {

    @FormUrlEncoded
    @POST
    Observable<Object> faceValidation(@Url String url, @FieldMap Map<String, String> params);
}
