/*
 * Retrofit calls for withdraw records and bank card changes: a paged withdraw list, a check on
 * whether the bank account may change, and SMS code sending and validation.
 */
package com.brisatix.rennevel.ui.finance.domain.service;

import com.brisatix.rennevel.http.model.AllowWithdraw;
import com.brisatix.rennevel.ui.finance.withdraw.record.domain.model.WithdrawRecord;

import java.util.List;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Uses the same Observable return type as the finance services.
 */
public interface WithdrawService {
    /**
     * 获取提现记录
     */
    @GET("V2/Withdraw/list")
    Observable<List<WithdrawRecord>> getWithdrawList(@Query("page") int pageIndex);

    @GET("v3/bankaccount/change/allow")
    Observable<AllowWithdraw> checkBankcardWritable();

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("V2/Bankcard/sendToken")
    Observable<Object> sendToken(@Field("cellphone") String cellphone);


    /**
     * The SMS code and password go as form fields. The body parses only as Object, so callers
     * learn the outcome only from success or error.
     */
    @FormUrlEncoded
    @POST("V2/BankcardV2/validateToken")
    Observable<Object> validateToken(@Field("smsCode") String smsCode, @Field("password") String password);
}
