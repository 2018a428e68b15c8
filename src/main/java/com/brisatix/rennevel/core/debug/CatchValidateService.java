package com.brisatix.rennevel.core.debug;

import com.brisatix.rennevel.data.model.base.BooleanResponse;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit calls of CatchValidateModel (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface CatchValidateService {

    @FormUrlEncoded
    @POST("V2/CatchValidate/catchValidate")
    Observable<BooleanResponse> catchValidate(@Field("value") String value);
}
