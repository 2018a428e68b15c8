/*
 * Declares the Retrofit HTTP calls behind the finance screens: balances and income, auto-redeem
 * and auto-purchase settings, withdraw channels with their checks and submission, purchase checks
 * and submission, and paged fund records. Each method maps to one request on a path relative to
 * the client's base URL. Its RxJava Observable carries the response body parsed into the declared
 * type. Retrofit builds the implementation from these annotations, so changing an annotation
 * changes the request itself. The existing comments give amounts in fen, so 12.34 is sent as 1234:
 * as a long in most methods, but as text such as "1234" in withdrawEta, withdrawFee and
 * withdrawAllow.
 */
package com.brisatix.rennevel.ui.finance.domain.service;

import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.data.model.base.LongResponse;
import com.brisatix.rennevel.data.model.base.StringResponse;
import com.brisatix.rennevel.data.model.finance.FinanceAlertText;
import com.brisatix.rennevel.data.model.finance.FinanceCollectMain;
import com.brisatix.rennevel.data.model.finance.FinanceLastIncome;
import com.brisatix.rennevel.data.model.finance.FinanceMaxMoney;
import com.brisatix.rennevel.data.model.finance.FinanceNotice;
import com.brisatix.rennevel.data.model.finance.FinancePurchaseCheck;
import com.brisatix.rennevel.data.model.finance.FinanceQuestionIsDisplay;
import com.brisatix.rennevel.data.model.finance.FinanceRecordList;
import com.brisatix.rennevel.data.model.finance.FinanceStatistic;
import com.brisatix.rennevel.data.model.finance.FinanceSwitchRule;
import com.brisatix.rennevel.data.model.finance.FinanceUser;
import com.brisatix.rennevel.data.model.finance.FinanceWithdrawMode;
import com.brisatix.rennevel.service.model.Ad;
import com.brisatix.rennevel.ui.finance.domain.model.AllowPurchase;
import com.brisatix.rennevel.http.model.AllowWithdraw;
import com.brisatix.rennevel.ui.finance.domain.model.AvailableCouponTypeInfo;
import com.brisatix.rennevel.ui.finance.domain.model.FinanceRecords;
import com.brisatix.rennevel.ui.finance.domain.model.FinanceUserAmount;
import com.brisatix.rennevel.ui.finance.domain.model.ProfitTimeResult;
import com.brisatix.rennevel.ui.finance.domain.model.PurchaseResult;
import com.brisatix.rennevel.ui.finance.domain.model.TitleTextDest;
import com.brisatix.rennevel.ui.finance.domain.model.WithdrawDepositResult;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Methods marked FormUrlEncoded send each Field as a form body entry of a POST, while Query
 * parameters go in the URL. When a boxed Query argument is null, Retrofit leaves that parameter
 * out, so a null date in withdrawRecord or financeRecord drops that bound from the request.
 */
public interface FinanceService {


    /**
     * Each map entry becomes one query parameter named by its key, with the value turned into
     * text. Retrofit refuses a null key or value in this map, so empty entries have to be removed
     * before the call.
     */
    @GET("V2/AppAds/finance")
    Observable<List<Ad>> getFinanceAD(@QueryMap Map<String, Object> params);


    /**
     * 主页余额
     */
    @GET("v3/finance/main/collect")
    Observable<FinanceCollectMain> collectMain();

    /**
     * Latest income for the main page, parsed into FinanceLastIncome. Like the neighbouring
     * main-page calls, it sends no parameters.
     */
    @GET("v3/finance/main/latestincome")
    Observable<FinanceLastIncome> laststIncome();

    /**
     * Text for yesterday's purchase, wrapped in StringResponse like the other text endpoints here.
     */
    @GET("v3/finance/purchase/yesterday/text")
    Observable<StringResponse> yesterdayText();

    /**
     * Main-page statistics, parsed into FinanceStatistic, with no parameters.
     */
    @GET("v3/finance/main/statistic")
    Observable<FinanceStatistic> statistic();

    /**
     * 自动赎回金额
     */
    @GET("v3/finance/user/auto/getamount")
    Observable<StringResponse> getAutoAmount();

    /**
     * 设置自动赎回金额
     *
     * @param amount 以分为单位
     */
    @FormUrlEncoded
    @POST("v3/finance/user/auto/setamount")
    Observable<Object> setAutoAmount(@Field("amount") long amount);


    /**
     * 活期收益记录列表
     *
     * @param date 传递任意日期时间戳即可
     */
    @GET("v3/finance/withdraw/list")
    Observable<FinanceRecordList> withdrawRecord(@Query("dateStart") Long date);


    /**
     * 获取提现回执提示文本
     */
    @GET("v3/finance/entrance/text")
    Observable<StringResponse> financeTips();

    /**
     * 活期账户信息
     */
    @GET("v3/finance/user")
    Observable<FinanceUser> getUser();


    /**
     * 获取首页规则提示信息
     */
    @GET("v3/finance/noticerule/index")
    Observable<FinanceNotice> getIndexNoticeRule();

    /**
     * 获取我的页面规则提示信息
     */
    @GET("v3/finance/noticerule/my")
    Observable<FinanceNotice> getMyNoticeRule();

    /**
     * The third notice-rule call, beside the index and my-page ones. All three return
     * FinanceNotice and differ only in the last path segment, which is rollout here.
     */
    @GET("v3/finance/noticerule/rollout")
    Observable<FinanceNotice> getRolloutNoticeRule();

    /**
     * 获取资金余额识别规则
     */
    @GET("v3/finance/balanceswitch/rule")
    Observable<FinanceSwitchRule> getSwitchRule();

    /**
     * Sits under v3/balance rather than v3/finance, next to total, and returns a TitleTextDest
     * instead of a FinanceNotice.
     */
    @GET("v3/balance/rule")
    Observable<TitleTextDest> getBalanceRule();

    /**
     * 总资金余额
     */
    @GET("v3/balance/total")
    Observable<LongResponse> total();

    /**
     * 活期资金余额
     */
    @GET("v3/finance/balance")
    Observable<LongResponse> balance();

    /**
     * 提现通道
     */
    @GET("v3/finance/withdraw/modes")
    Observable<List<FinanceWithdrawMode>> withdrawModes();

    /**
     * 提现预计到账时间
     *
     * @param mode   提现通道
     * @param amount 提现金额  单位 分
     */
    @GET("v3/finance/withdraw/eta")
    Observable<LongResponse> withdrawEta(@Query("withdraw_mode") int mode, @Query("amount") String amount);

    /**
     * @param dismode 提现通道
     * @param amount  提现金额 单位 分
     */
    @GET("v3/finance/withdraw/fee")
    Observable<LongResponse> withdrawFee(@Query("withdraw_mode") int dismode, @Query("amount") String amount);

    /**
     * @param amount 提现金额  单位 分
     */
    @GET("v3/finance/withdraw/allow")
    Observable<AllowWithdraw> withdrawAllow(@Query("withdraw_mode") int mode, @Query("amount") String amount);


    /**
     * Unlike the withdraw checks around it, this sends no withdraw_mode or amount. It calls the
     * purchase check path and returns a FinancePurchaseCheck.
     */
    @GET("v3/finance/purchase/check")
    Observable<FinancePurchaseCheck> withdrawCheckPurchase();

    /**
     * 获取当前最大提现金额
     */
    @GET("v3/finance/withdraw/maxmoney")
    Observable<FinanceMaxMoney> withdrawMaxMoney(@Query("withdraw_mode") int withdrawMode);


    /**
     * Fetches the alert text for opening auto purchase from a v4 rule path. Opening itself is the
     * v3 POST autoPurchaseOpen, which needs a token form field.
     */
    @GET("v4/finance/rule/getAppOpenAutoPurchaseAlertText")
    Observable<FinanceAlertText> getAppOpenAutoPurchaseAlertText();

    /**
     * 开启自动申购
     */
    @FormUrlEncoded
    @POST("v3/finance/user/autopurchase/open")
    Observable<BooleanResponse> autoPurchaseOpen(@Field("token") String token);


    /**
     * 设置保留自动申购金额
     *
     * @param amount 保留自动申购金额, 单位: 分
     */
    @GET("v4/finance/appEdge/openAndSetAutoPurchaseRetainsAmount")
    Observable<Object> openAndSetAutoPurchaseRetainsAmount(@Query("auto_purchase_retains_amount") Long amount);

    /**
     * 关闭自动申购
     */
    @FormUrlEncoded
    @POST("v3/finance/user/autopurchase/close")
    Observable<BooleanResponse> autoPurchaseClose(@Field("token") String token);

    /**
     * 资金记录文案
     */
    @GET("v3/finance/withdraw/latest/unfinished/text")
    Observable<StringResponse> latestUnfinishedText();

    /**
     * 赎回申请
     *
     * @param mode   提现通道
     * @param amount 提现金额 单位: 分
     */
    @FormUrlEncoded
    @POST("v3/finance/withdraw/submit")
    Observable<WithdrawDepositResult> withdrawSubmit(@Field("withdraw_mode") int mode, @Field("amount") long amount);


    /**
     * 活期用户资产
     */
    @GET("v4/finance/appEdge/getUserAmount")
    Observable<FinanceUserAmount> getUserAmount();

    /**
     * 根据账户类型, 获取用户的账户相关信息
     */
    @GET("v4/finance/appEdge/getUserInfo")
    Observable<FinanceUser> getUserInfo();

    /**
     * 申购气泡(类似红包一样, 用户可选)
     */
    @GET("v4/finance/appEdge/getAvailableCouponTypeInfos")
    Observable<AvailableCouponTypeInfo[]> getAvailableCouponTypeInfos();

    /**
     * 预期申购成功日期
     *
     * @param purchase_mode 申购方式
     * @param amount        申购金额
     */
    @GET("v4/finance/appEdge/expectPurchaseDate")
    Observable<ProfitTimeResult> getProfitTime(@Query("purchase_mode") int purchase_mode, @Query("amount") long amount);

    /**
     * 申购允许校验
     *
     * @param purchase_mode  申购方式
     * @param amount         申购金额, 单位: 分
     * @param purchase_scene 申购使用场景
     */
    @GET("v4/finance/appEdge/allowPurchase")
    Observable<AllowPurchase> allowPurchase(@Query("purchase_mode") int purchase_mode, @Query("amount") long amount, @Query("purchase_scene") int purchase_scene);

    /**
     * 提交申购
     *
     * @param ticket_id      气泡领取情况
     * @param purchase_mode  申购方式
     * @param amount         申购金额, 单位: 分
     * @param purchase_scene 申购使用场景
     */
    @GET("v4/finance/appEdge/submitPurchase")
    Observable<PurchaseResult> submitPurchase(@Query("ticket_id") String ticket_id, @Query("purchase_mode") int purchase_mode, @Query("amount") long amount, @Query("purchase_scene") int purchase_scene);

    /**
     * 资金记录
     *
     * @param page_index 页码
     * @param date_start 起始日期时间戳
     * @param date_end   截止日期时间戳
     */
    @GET("v4/finance/appEdge/findUserAmountRecords")
    Observable<FinanceRecords> financeRecord(@Query("page") int page_index, @Query("date_start") Long date_start, @Query("date_end") Long date_end, @Query("business_change_type") String business_change_type);


    /**
     * Lives under v4/question, outside the finance paths. Both where and userId are plain strings,
     * and a null for either leaves that parameter out of the URL.
     */
    @GET("v4/question/isDisplay")
    Observable<FinanceQuestionIsDisplay> getQuestionDisplay(@Query("where") String where, @Query("userId") String userId);
}
