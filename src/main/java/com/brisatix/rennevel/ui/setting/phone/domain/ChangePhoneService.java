package com.brisatix.rennevel.ui.setting.phone.domain;

import com.brisatix.rennevel.data.model.base.BooleanResponse;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit calls of ChangePhoneRepository (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface ChangePhoneService {

    @FormUrlEncoded
    @POST("V2/ChangePhone/sendNewCellphoneAuthCode")
    Observable<BooleanResponse> sendNewCellphoneAuthCode(@Field("phone") String phone);
}
