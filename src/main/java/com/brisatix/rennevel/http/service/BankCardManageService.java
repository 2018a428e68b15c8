/*
 * Declares the bank card HTTP calls that Retrofit turns into requests, each method bound to one
 * path relative to the base URL. No request is sent until the returned Observable is subscribed.
 * Arguments leave in three ways: @Body objects are serialized by the configured converter, @Query
 * and @QueryMap values are appended to the URL, and @Field values are form-encoded, which needs
 * the @FormUrlEncoded on the same method. Retrofit leaves a null @Query or @Field value out of the
 * request, while primitive ints are always written.
 */
package com.brisatix.rennevel.http.service;

import app.finance.model.FinanceModule;
import com.brisatix.rennevel.data.model.base.StringResponse;
import com.brisatix.rennevel.ui.finance.card.domain.model.AllowChangeCardResult;
import com.brisatix.rennevel.ui.finance.card.domain.model.AllowChangeTypesResult;
import com.brisatix.rennevel.ui.finance.card.domain.model.BankCardPreCheck;
import com.brisatix.rennevel.ui.finance.card.domain.model.BankcardManageModel;
import com.brisatix.rennevel.ui.finance.card.domain.model.BindBankCardResModel;
import com.brisatix.rennevel.ui.finance.card.domain.model.BindBankCardResult;
import com.brisatix.rennevel.ui.finance.card.domain.model.LatestApplyResult;
import com.brisatix.rennevel.ui.finance.card.domain.model.PublicBankCardList;
import com.brisatix.rennevel.ui.finance.card.domain.model.SubBankCardList;
import com.brisatix.rennevel.ui.finance.card.domain.model.SubBankCardListReq;
import com.brisatix.rennevel.ui.finance.card.domain.model.UpdateBankCardResModel;
import io.reactivex.Observable;
import java.util.Map;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit calls of BankCardRepository (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface BankCardManageService {

    @POST("V2/BankCardManage/getBankInfos")
    Observable<SubBankCardList> getBankInfos(@Body SubBankCardListReq req);

    @POST("V2/BankCardManage/bindBankcard")
    Observable<BindBankCardResult> bindBankcard(@Body BindBankCardResModel req);

    @POST("V2/BankCardManage/updateBankcard")
    Observable<BindBankCardResult> updateBankcard(@Body UpdateBankCardResModel req);

    @GET("V2/BankCardManage/getDistrictCode")
    Observable<StringResponse> getDistrictCode(@Query("districtName") String districtName);

    /**
     * pageNumber is a primitive int, so it is always sent, even as pageNumber=0; the two names go
     * out under the keys bankname and branchbankname.
     */
    @GET("V2/BankCardManage/getBranchsByBankNameAndKeyword")
    Observable<BindBankCardResult> getBranchsByBankNameAndKeyword(@Query("bankname") String bankname, @Query("branchbankname") String branchbankname, @Query("pageNumber") int pageNumber);

    /**
     * The account number is checked together with bankBranchCode; if either argument is null,
     * Retrofit omits that key from the query.
     */
    @GET("V2/BankCardManage/checkBankNumberAlreadyExist")
    Observable<BindBankCardResult> checkBankNumberAlreadyExist(@Query("bankAccountNumber") String bankAccountNumber, @Query("bankBranchCode") String bankBranchCode);

    /**
     * status is an int filter, so it is always in the query.
     */
    @GET("V2/BankCardManage/findMerchantBankAccounts")
    Observable<BankcardManageModel> findMerchantBankAccounts(@Query("status") int status);

    @GET("V2/BankCardManage/getMerchantBankAccountPre")
    Observable<BankcardManageModel.RecordsBean> getMerchantBankAccountPre(@Query("bankId") String bankId, @Query("storeId") String storeId);

    /**
     * Form post keyed by bankId and storeId, the same pair that getMerchantBankAccountPre sends as
     * query parameters.
     */
    @FormUrlEncoded
    @POST("V2/BankCardManage/deletedMerchantBankAccountPre")
    Observable<StringResponse> deletedMerchantBankAccountPre(@Field("bankId") String bankId, @Field("storeId") String storeId);

    /**
     * The account being replaced goes out as oldId and its successor as newId.
     */
    @FormUrlEncoded
    @POST("V2/BankCardManage/replaceMerchantBankAccount")
    Observable<BindBankCardResult> replaceMerchantBankAccount(@Field("oldId") String oldId, @Field("newId") String newId);

    /**
     * Paged list: page and limit are always sent, while region_code and bank_code are left out
     * when null.
     */
    @GET("V2/BankCardManage/getPublicBankCardList")
    Observable<PublicBankCardList> getPublicBankCardList(@Query("page") int page, @Query("limit") int limit, @Query("region_code") String region_code, @Query("bank_code") String bank_code);

    @POST("V2/BankCardManage/changeBankCardPreCheck")
    Observable<AllowChangeCardResult> changeBankCardPreCheck(@Body BankCardPreCheck check);

    /**
     * The whole params object becomes a single form field named params, converted to a string by
     * Retrofit.
     */
    @FormUrlEncoded
    @POST("V2/BankCardManage/applyBankAccountChange")
    Observable<FinanceModule> applyBankAccountChange(@Field("params") Object params);

    @GET("V2/BankCardManage/getAllowChangeTypes")
    Observable<AllowChangeTypesResult> getAllowChangeTypes();

    @GET("V2/BankCardManage/checkoutAllowChangeCard")
    Observable<AllowChangeCardResult> checkoutAllowChangeCard(@Query("storeId") String storeId, @Query("bankCardOwnnerName") String bankCardOwnnerName, @Query("bankName") String bankName, @Query("applyType") String applyType);

    /**
     * Each map entry becomes one query parameter; Retrofit rejects a null map, key or value.
     */
    @GET("V2/BankCardManage/getLatestApply")
    Observable<LatestApplyResult> getLatestApply(@QueryMap Map<String, Object> req);
}
