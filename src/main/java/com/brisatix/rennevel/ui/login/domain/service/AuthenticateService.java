/*
 * Retrofit interface for cipher-based login: a GET returns a cipher string, and a POST sends a
 * FingerprintLoginRequest body and yields LoginInfo. Both are lazy Observables, sent only when
 * subscribed.
 */
package com.brisatix.rennevel.ui.login.domain.service;

import com.brisatix.rennevel.data.model.base.StringResponse;
import com.brisatix.rennevel.ui.login.domain.model.FingerprintLoginRequest;
import com.brisatix.rennevel.ui.login.domain.model.LoginInfo;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface AuthenticateService {
    //获取登录密文
    @GET("v5/appUser/loginCipher")
    Observable<StringResponse> getLoginCipher();

    //通过密文 登录
    @POST("v5/appUser/loginWithCipher")
    Observable<LoginInfo> loginWithCipher(@Body FingerprintLoginRequest loginRequest);

}
