/*
 * Retrofit endpoints for account-book records, filter conditions, daily summaries and a manager
 * password auth code, each returning an RxJava Observable. No request is sent until an Observable
 * is subscribed, and each subscription makes its own call. Paths have no leading slash, so they
 * resolve against the client's base URL. The More variants keep lastRecordTime and storeIds but
 * take their remaining fields from a caller-built map.
 */
package com.brisatix.rennevel.service.service;

import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.data.model.base.StringResponse;
import com.brisatix.rennevel.service.model.accountbook.AccountBookRecords;
import com.brisatix.rennevel.service.model.accountbook.AccountSummaryByDay;
import com.brisatix.rennevel.service.model.accountbook.Filter;
import com.brisatix.rennevel.service.model.accountbook.TerminalType;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AccountBookService {

    /**
     * Retrofit leaves null Long and Boolean fields out of the form body. The two int flags are
     * always sent, as 0 if the caller passes 0.
     */
    @FormUrlEncoded
    @POST("v4/accountBook/getAccountBookRecords")
    Observable<AccountBookRecords> getAccountBookRecords(
            @Field("lastRecordTime") Long lastRecordTime,
            @Field("startTime") Long startTime,
            @Field("endTime") Long endTime,
            @Field("storeIds") String storeIds,
            @Field("needTodayDefault") Boolean needTodayDefault,
            @Field("upayQueryType") int upayQueryType ,
            @Field("isConditionQuery") int isConditionQuery
    );

    /**
     * Takes the same fields as getAccountBookRecords plus merchantIds and departmentIds, and a
     * null id string is left out of the body.
     */
    @FormUrlEncoded
    @POST("v4/upay_transaction_group/getAccountBookRecordsForGroup")
    Observable<AccountBookRecords> getAccountBookRecordsForGroup(
            @Field("lastRecordTime") Long lastRecordTime,
            @Field("startTime") Long startTime,
            @Field("endTime") Long endTime,
            @Field("storeIds") String storeIds,
            @Field("needTodayDefault") Boolean needTodayDefault,
            @Field("upayQueryType") int upayQueryType ,
            @Field("isConditionQuery") int isConditionQuery,
            @Field("merchantIds") String merchantIds,
            @Field("departmentIds") String departmentIds
    );

    /**
     * The response is parsed as a list of TerminalType groups whose items are Filter options.
     */
    @GET("V2/AccountBookV2/conditions")
    Observable<List<TerminalType<Filter>>> conditions(@Query("upayQueryType") int upayQueryType);

    /**
     * The dates go as strings exactly as the caller formats them. size and offsetHour are
     * primitives, so they are always sent.
     */
    @FormUrlEncoded
    @POST("v4/account_report/getAccountSummaryByDayProxy")
    Observable<List<AccountSummaryByDay>> getAccountSummaryByDay(
            @Field("merchant_id") String merchantId,
            @Field("storeIds") String storeIds,
            @Field("startDate") String startDate,
            @Field("endDate") String endDate,
            @Field("size") int size,
            @Field("offsetHour") int offsetHour
    );

    /**
     * Each map entry becomes its own form field. Retrofit throws IllegalArgumentException if the
     * map, a key or a value is null.
     */
    @FormUrlEncoded
    @POST("v4/accountBook/getMoreAccountBookRecords")
    Observable<AccountBookRecords> getMoreAccountBookRecords(
            @Field("lastRecordTime") Long lastRecordTime,
            @Field("storeIds") String storeIds,
            @FieldMap Map<String,String> aBookArg
    );

    /**
     * Adds merchantIds and departmentIds ahead of the same free-form map.
     */
    @FormUrlEncoded
    @POST("v4/upay_transaction_group/getMoreAccountBookRecordsForGroup")
    Observable<AccountBookRecords> getMoreAccountBookRecordsForGroup(
            @Field("lastRecordTime") Long lastRecordTime,
            @Field("storeIds") String storeIds,
            @Field("merchantIds") String merchantIds,
            @Field("departmentIds") String departmentIds,
            @FieldMap Map<String,String> aBookArg
    );
    // 账本数据校验
    @GET("v4/account_report/checkDataIsExist")
    Observable<BooleanResponse> checkYesterdayDataIsExist();

    /**
     * cellphone is the only form field, so passing null posts an empty body.
     */
    @FormUrlEncoded
    @POST("V2/Merchant/findMerchantManagerPasswordAuthCode")
    Observable<StringResponse> findMerchantManagerPasswordAuthCode(
            @Field("cellphone") String cellphone
    );
}
