/*
 * Retrofit interface declaring the account endpoints used by the login screens: SMS code,
 * password, app-token and third-party logins, code sending and validation, token refresh,
 * third-party account linking, merchant enrolment lookup and a placeholder list. Most requests
 * carry a @Body object serialized by the configured converter, while two are form-encoded with
 * named fields. Login-style calls emit LoginInfo, and simpler ones emit StringResponse or
 * BooleanResponse wrappers.
 */
package com.brisatix.rennevel.ui.login.domain.service;

import com.brisatix.rennevel.data.model.AppPlaceHolder;
import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.data.model.base.StringResponse;
import com.brisatix.rennevel.ui.login.domain.model.AuthCode;
import com.brisatix.rennevel.ui.login.domain.model.AuthcodeLoginRequest;
import com.brisatix.rennevel.ui.login.domain.model.AuthcodeLoginRequestV2;
import com.brisatix.rennevel.ui.login.domain.model.FetchNewTokenRequest;
import com.brisatix.rennevel.ui.login.domain.model.LoginInfo;
import com.brisatix.rennevel.ui.login.domain.model.MerchantEnrolment;
import com.brisatix.rennevel.ui.login.domain.model.OneLoginRequest;
import com.brisatix.rennevel.ui.login.domain.model.PwdLoginRequest;
import com.brisatix.rennevel.ui.login.domain.model.SendAuthCodeRequest;
import com.brisatix.rennevel.ui.login.domain.model.ThirdPartyAddRequest;
import com.brisatix.rennevel.ui.login.domain.model.ThirdPartyBindRequest;
import com.brisatix.rennevel.ui.login.domain.model.ThirdPartyCloseRequest;
import com.brisatix.rennevel.ui.login.domain.model.ThirdPartyInfo;
import com.brisatix.rennevel.ui.login.domain.model.ThirdPartyLoginRequest;
import com.brisatix.rennevel.ui.login.domain.model.UserTokenInfo;
import com.brisatix.rennevel.ui.login.domain.model.ValidateAuthCodeRequest;

import java.util.List;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Login and account endpoints. Paths carry no leading slash, so Retrofit resolves them against the
 * base URL's path. Each call returns an Observable, so nothing is sent until it is subscribed.
 */
public interface LoginService {
    //短信验证码登录
    @POST("v5/appUser/loginWithAuthCode")
    Observable<LoginInfo> loginWithAuthCode(@Body AuthcodeLoginRequest loginRequest);

    //短信验证码登录V2
    @POST("v5/appUser/loginWithAuthCodeV2")
    Observable<LoginInfo> loginWithAuthCodeV2(@Body AuthcodeLoginRequestV2 loginRequest);

    //通过 App Token 登录
    @POST("v5/appUser/loginWithAppToken")
    Observable<LoginInfo> fetchNewToken(@Body FetchNewTokenRequest loginRequest);

    //密码登录
    @POST("v5/appUser/login")
    Observable<LoginInfo> login(@Body PwdLoginRequest loginRequest);

    /**
     * Posts a OneLoginRequest to the loginWithSub path and emits LoginInfo, like the other login
     * calls in this interface.
     */
    @POST("v5/appUser/loginWithSub")
    Observable<LoginInfo> oneLogin(@Body OneLoginRequest loginRequest);

    //校验验证码(有token）
    @POST("v5/appUser/validateAuthCode")
    Observable<StringResponse> validateAuthCode(@Body ValidateAuthCodeRequest authedRequest);

    //校验验证码(无token）
    @POST("v5/appUser/validateAuthCodeWithoutToken")
    Observable<StringResponse> validateAuthCodeWithoutToken(@Body ValidateAuthCodeRequest request);

    //风控网关
    @POST("v5/appUser/sendAuthCodeWithRisk")
    Observable<AuthCode> sendAuthCodeWithRisk(@Body SendAuthCodeRequest request);

    //登录风控网关发送验证码
    @POST("v5/appUser/sendAuthCodeChooseRisk")
    Observable<AuthCode> sendAuthCodeChooseRisk(@Body SendAuthCodeRequest request);

    /**
     * Adds a third-party account link from a ThirdPartyAddRequest body; the response is parsed as
     * ThirdPartyInfo rather than LoginInfo.
     */
    @POST("v5/appUser/addThirdParty")
    Observable<ThirdPartyInfo> addThirdParty(@Body ThirdPartyAddRequest request);

    //刷新token
    @GET("v5/ucToken/refreshToken")
    Observable<UserTokenInfo> refreshToken(@Query("threshold") long threshold);

    @FormUrlEncoded
    @POST("v4/enrolment/queryMerchantEnrolment")
    Observable<MerchantEnrolment> queryMerchantEnrolment(
            @Field("token")String token,
            @Field("merchant_sn")String merSn,
            @Field("owner_cellphone") String cellphone);

    /**
     * Takes no parameters; the result comes back wrapped in a StringResponse.
     */
    @GET("v5/appUser/getAliPayAuthSign")
    Observable<StringResponse> getAliPayAuthSign();

    //第三方登录
    @POST("v5/appUser/loginByThirdParty")
    Observable<LoginInfo> loginByThirdParty(@Body ThirdPartyLoginRequest request);

    //关闭第三方登录
    @POST("v5/appUser/closeThirdParty")
    Observable<BooleanResponse> closeThirdParty(@Body ThirdPartyCloseRequest request);

    /**
     * Binds a third-party account and, unlike closeThirdParty, emits a full LoginInfo rather than
     * a BooleanResponse.
     */
    @POST("v5/appUser/bindThirdParty")
    Observable<LoginInfo> bindThirdParty(@Body ThirdPartyBindRequest request);

    /**
     * The V2 segment is upper-case, unlike the v5 and v4 paths above, and URL paths are
     * case-sensitive, so changing the case would request a different path. The body is
     * deserialized straight into a List with no wrapper type.
     */
    @GET("V2/AppPlaceholder/list")
    Observable<List<AppPlaceHolder>> appPlaceholdersNoToken();

    /**
     * 向已存在的手机号发送验证码
     * @param cellphone 手机号码
     */
    @FormUrlEncoded
    @POST("V2/AuthCode/sendAuthCodeToExistedCellphone")
    Observable<BooleanResponse> sendAuthCodeToExistedCellphone(@Field("cellphone") String cellphone);
}
