/*
 * Declares the Retrofit endpoints for sending and checking SMS authorization codes; each method is
 * a form-encoded POST whose path is resolved against the Retrofit base URL and whose reply arrives
 * as an RxJava Observable. All six send the cellphone field, and the three check or validate calls
 * also send authCode.
 */
package com.brisatix.rennevel.ui.setting.password.authcode.domain;

import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.data.model.base.StringResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AuthCodeService {

    @FormUrlEncoded
    @POST("V2/OriginalCellphoneAuthCode/send")
    Observable<BooleanResponse> sendOriginalCellphoneAuthCode(
            @Field("cellphone") String cellphone
    );

    @FormUrlEncoded
    @POST("V2/Merchant/findMerchantManagerPasswordAuthCode")
    Observable<StringResponse> findMerchantManagerPasswordAuthCode(
            @Field("cellphone") String cellphone
    );

    @FormUrlEncoded
    @POST("V2/Merchant/findMerchantManagerPasswordCheckCode")
    Observable<Object> findMerchantManagerPasswordCheckCode(
            @Field("cellphone") String cellphone,
            @Field("authCode") String authCode
    );

    @FormUrlEncoded
    @POST("V2/Account/findPasswordAuthCode")
    Observable<StringResponse> findPasswordAuthCode(
            @Field("cellphone") String cellphone
    );

    @FormUrlEncoded
    @POST("V2/Account/findPasswordCheckCode")
    Observable<Object> findPasswordCheckCode(
            @Field("cellphone") String cellphone,
            @Field("authCode") String authCode
    );

    @FormUrlEncoded
    @POST("V2/AuthCode/validate")
    Observable<BooleanResponse> authCodeValidate(
            @Field("cellphone") String cellphone,
            @Field("authCode") String authCode
    );
}
