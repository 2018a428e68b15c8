/*
 * Declares the Retrofit endpoints under v5/appUser that reset a password or change a phone number,
 * each returned as an RxJava Observable. findPassword and changeCellphone send their arguments as
 * form-encoded fields, while findPasswordV2 sends a FindPasswordV2Request serialized as the
 * request body. The interface holds no state, and the methods do not depend on one another.
 */
package com.brisatix.rennevel.ui.setting.password.login.reset.domain;

import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.ui.setting.password.login.reset.domain.model.FindPasswordV2Request;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ResetLoginPasswordService {

    /**
     * 忘记密码-密码修改
     */
    @FormUrlEncoded
    @POST("v5/appUser/findPassword")
    Observable<Object> findPassword(@Field("cellphone") String cellphone, @Field("newPassword") String newPassword, @Field("authCode") String authCode);

    /**
     * Not form-encoded, unlike its neighbours: the whole FindPasswordV2Request object becomes the
     * body, so its field names decide the keys sent.
     */
    @POST("v5/appUser/findPasswordV2")
    Observable<Object> findPasswordV2(@Body FindPasswordV2Request body);

    /**
     * Sends five form fields in one call, including the merchant manager password along with the
     * old and new numbers and the auth code.
     */
    @FormUrlEncoded
    @POST("v5/appUser/changeCellphone")
    Observable<BooleanResponse> changeCellphone(@Field("originalCellphone") String originalCellphone, @Field("newCellphone") String newCellphone, @Field("newPassword") String newPassword, @Field("authCode") String authCode, @Field("merchantManagerPassword") String merchantManagerPassword);

}
