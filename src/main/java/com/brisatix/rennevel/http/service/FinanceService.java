/*
 * Declares the finance calls for balances, statistics, auto purchase, notice rules and
 * withdrawals, which mix V2, v3 and v4 paths under one base URL. Single values come back wrapped
 * in LongResponse, StringResponse or BooleanResponse, and collections come back as List types.
 * Several withdraw calls share a withdraw_mode parameter that picks the mode being queried.
 * Nothing is requested until the returned Observable is subscribed.
 */
package com.brisatix.rennevel.http.service;

import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.data.model.base.LongResponse;
import com.brisatix.rennevel.data.model.base.StringResponse;
import com.brisatix.rennevel.data.model.finance.FinanceAlertText;
import com.brisatix.rennevel.data.model.finance.FinanceCollectMain;
import com.brisatix.rennevel.data.model.finance.FinanceLastIncome;
import com.brisatix.rennevel.data.model.finance.FinanceMaxMoney;
import com.brisatix.rennevel.data.model.finance.FinanceNotice;
import com.brisatix.rennevel.data.model.finance.FinancePurchaseCheck;
import com.brisatix.rennevel.data.model.finance.FinancePurchaseShortcut;
import com.brisatix.rennevel.data.model.finance.FinanceQuestionIsDisplay;
import com.brisatix.rennevel.data.model.finance.FinanceRecordList;
import com.brisatix.rennevel.data.model.finance.FinanceShortcut;
import com.brisatix.rennevel.data.model.finance.FinanceStatistic;
import com.brisatix.rennevel.data.model.finance.FinanceSwitchRule;
import com.brisatix.rennevel.data.model.finance.FinanceUser;
import com.brisatix.rennevel.data.model.finance.FinanceWithdrawMode;
import com.brisatix.rennevel.data.model.withdraw.WithdrawDepositResult;
import com.brisatix.rennevel.http.model.AllowWithdraw;
import com.brisatix.rennevel.http.model.PluginUrl;
import com.brisatix.rennevel.service.model.Ad;
import com.brisatix.rennevel.ui.finance.domain.model.TitleTextDest;
import io.reactivex.Observable;
import java.util.List;
import java.util.Map;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit calls of FinanceRepository (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface FinanceService {

    @GET("v3/finance/balance")
    Observable<LongResponse> balance();

    @GET("v3/balance/total")
    Observable<LongResponse> total();

    @GET("v3/finance/main/statistic")
    Observable<FinanceStatistic> statistic();

    @GET("V2/Finance/shortcut")
    Observable<List<FinanceShortcut>> shortcut();

    @GET("v3/finance/main/collect")
    Observable<FinanceCollectMain> collectMain();

    @GET("v3/finance/main/latestincome")
    Observable<FinanceLastIncome> laststIncome();

    @GET("v3/finance/purchase/yesterday/text")
    Observable<StringResponse> yesterdayText();

    @GET("v3/finance/withdraw/latest/unfinished/text")
    Observable<StringResponse> latestUnfinishedText();

    /**
     * Form post whose only field is named token and carries the target argument; autoPurchaseOpen
     * below has the same shape.
     */
    @FormUrlEncoded
    @POST("v3/finance/user/autopurchase/close")
    Observable<BooleanResponse> autoPurchaseClose(@Field("token") String target);

    @FormUrlEncoded
    @POST("v3/finance/user/autopurchase/open")
    Observable<BooleanResponse> autoPurchaseOpen(@Field("token") String target);

    @GET("v3/finance/entrance/text")
    Observable<StringResponse> financeTips();

    @GET("V2/Finance/getPurchaseShortcut")
    Observable<FinancePurchaseShortcut> getPurchaseShortcut();

    @GET("v3/balance/rule")
    Observable<TitleTextDest> getBalanceRule();

    @GET("v3/finance/user/auto/getamount")
    Observable<StringResponse> getAutoAmount();

    @GET("v4/finance/rule/getAppOpenAutoPurchaseAlertText")
    Observable<FinanceAlertText> getAppOpenAutoPurchaseAlertText();

    /**
     * amount is a primitive long, so it is always posted, even when 0; the answer is read as a
     * bare Object.
     */
    @FormUrlEncoded
    @POST("v3/finance/user/auto/setamount")
    Observable<Object> setAutoAmount(@Field("amount") long amount);

    @GET("v3/finance/noticerule/index")
    Observable<FinanceNotice> getIndexNoticeRule();

    @GET("v3/finance/noticerule/my")
    Observable<FinanceNotice> getMyNoticeRule();

    @GET("v3/finance/noticerule/rollout")
    Observable<FinanceNotice> getRolloutNoticeRule();

    @GET("v3/finance/user")
    Observable<FinanceUser> getUser();

    @GET("v3/finance/purchase/check")
    Observable<FinancePurchaseCheck> withdrawCheckPurchase();

    /**
     * The mapping follows the annotation keys, not the parameter names: the int argument is sent
     * as withdraw_mode and the String as amount. withdrawEta and withdrawFee map theirs the same
     * way.
     */
    @GET("v3/finance/withdraw/allow")
    Observable<AllowWithdraw> withdrawAllow(@Query("withdraw_mode") int amount, @Query("amount") String type);

    /**
     * Asks for the maximum of a single withdraw_mode.
     */
    @GET("v3/finance/withdraw/maxmoney")
    Observable<FinanceMaxMoney> withdrawMaxMoney(@Query("withdraw_mode") int type);

    @GET("v3/finance/withdraw/modes")
    Observable<List<FinanceWithdrawMode>> withdrawModes();

    @GET("v3/finance/withdraw/eta")
    Observable<LongResponse> withdrawEta(@Query("withdraw_mode") int amount, @Query("amount") String type);

    @GET("v3/finance/withdraw/fee")
    Observable<LongResponse> withdrawFee(@Query("withdraw_mode") int amount, @Query("amount") String type);

    /**
     * dateStart is a boxed Long, so null leaves it out of the query, while any value is sent as
     * dateStart=<value>.
     */
    @GET("v3/finance/withdraw/list")
    Observable<FinanceRecordList> withdrawRecord(@Query("dateStart") Long id);

    /**
     * Form post where the int parameter named amount is sent as withdraw_mode and the long named
     * id as amount; the sn and redirect_url come back in WithdrawDepositResult.
     */
    @FormUrlEncoded
    @POST("v3/finance/withdraw/submit")
    Observable<WithdrawDepositResult> withdrawSubmit(@Field("withdraw_mode") int amount, @Field("amount") long id);

    @GET("v3/finance/balanceswitch/rule")
    Observable<FinanceSwitchRule> getSwitchRule();

    @GET("V2/Finance/getPluginUrl")
    Observable<PluginUrl> getPluginUrl(@Query("pluginCode") String pluginCode);

    /**
     * storeId goes out as where and questionId as userId, and a null one is dropped from the
     * query.
     */
    @GET("v4/question/isDisplay")
    Observable<FinanceQuestionIsDisplay> getQuestionDisplay(@Query("where") String storeId, @Query("userId") String questionId);

    /**
     * Each map entry becomes a query parameter, and Retrofit rejects a null map, key or value.
     */
    @GET("V2/AppAds/finance")
    Observable<List<Ad>> getFinanceAD(@QueryMap Map<String, Object> req);
}
