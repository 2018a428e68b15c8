/*
 * Declares a Retrofit endpoint that posts the old and new passwords as form fields to change the
 * login password, with the response body left untyped as Object.
 */
package com.brisatix.rennevel.ui.setting.password.login.change.domian;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginPasswordChangeService {

    @FormUrlEncoded
    @POST("v5/appUser/changePassword")
    Observable<Object> changePassword(
            @Field("oldPassword") String oldPassword,
            @Field("newPassword") String newPassword
    );
}
