/*
 * Declares the home screen's HTTP calls for Retrofit. GET calls send their arguments as query
 * parameters, and form-encoded POST calls send them as form fields named by the annotations. The
 * calls cover headlines and notices, operation and application cards, store and group trade totals
 * and reports, tab configs, pop-out checks, and invitee and swipe flags. No request is sent until
 * the returned Observable is subscribed.
 */
package com.brisatix.rennevel.ui.main.domain;

import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.ui.login.domain.model.LoginInfo;
import com.brisatix.rennevel.ui.main.domain.model.AccessNetworkReward;
import com.brisatix.rennevel.ui.main.domain.model.AccountReport;
import com.brisatix.rennevel.ui.main.domain.model.AccountSum;
import com.brisatix.rennevel.ui.main.domain.model.AppPopOut;
import com.brisatix.rennevel.ui.main.domain.model.ApplicationCard;
import com.brisatix.rennevel.ui.main.domain.model.CareSelect;
import com.brisatix.rennevel.ui.main.domain.model.GroupTodayTradeInfo;
import com.brisatix.rennevel.ui.main.domain.model.HeadlineChannelList;
import com.brisatix.rennevel.ui.main.domain.model.HeadlineList;
import com.brisatix.rennevel.ui.main.domain.model.HomeNotice;
import com.brisatix.rennevel.ui.main.domain.model.OperationCard;
import com.brisatix.rennevel.ui.main.domain.model.TodayAccountBookRecords;
import com.brisatix.rennevel.ui.main.domain.model.Upstair;
import com.brisatix.ui.layout.ModuleDataList;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit endpoints for the home screen. Each call returns an Observable of the response model, and paths
 * are relative to the client's base URL.
 */
public interface MainService {

    /**
     * 获取当前登录用户的登录信息
     *
     * @return 登录信息
     */
    @GET("v5/appUser/getLoginInfo")
    Observable<LoginInfo> getLoginInfo();



    /**
     * 获得主页头条数据
     */
    @GET("v4/aop/v1/getHeadlineList")
    Observable<HeadlineList> getHeadlineList(@Query("page") int page, @Query("page_size") int pageSize, @Query("channel_id") String channelId);


    /**
     * 获得公告列表
     */
    @GET("v4/aop/v1/getNotices")
    Observable<HomeNotice> getNotices(@Query("category_id") String categoryId, @Query("since_timestamp") Long since, @Query("count") int count,
                                         @Query("direction") int direction, @Query("need_title_color") int needTitleColor, @Query("need_title_prefix") int needTitlePrefix);

    /**
     * 头条-频道选择
     */
    @GET("v4/aop/v1/getHeadlineChannel")
    Observable<HeadlineChannelList> getHeadlineChannel();

    /**
     * Returns the whole list wrapper, whereas getOperationCard returns one nested Card chosen by
     * its field_id.
     */
    @GET("v4/aop/v1/getOperationCardList")
    Observable<OperationCard> getOperationCardList();

    @GET("v4/aop/v1/getOperationCard")
    Observable<OperationCard.Card> getOperationCard(@Query("field_id") String id);

    /**
     * The same pair for application cards, except that a single card is looked up by product_id.
     */
    @GET("v4/aop/v1/getApplicationCardList")
    Observable<ApplicationCard> getApplicationCardList();

    @GET("v4/aop/v1/getApplicationCard")
    Observable<ApplicationCard.Card> getApplicationCard(@Query("product_id") String id);

    /**
     * Lists today's trade records for the given stores; lastRecordTime and pageSize page through
     * them, and Retrofit leaves out any form field whose boxed Long or Boolean is null.
     */
    @FormUrlEncoded
    @POST("v4/tradeAnalysis/getStoresTodayTradeInfoAccountFromKafka")
    Observable<TodayAccountBookRecords> getTodayAccountBookRecords(
            @Field("merchant_id") String merchantId,
            @Field("storeIds") String storeIds,
            @Field("lastRecordTime") Long lastRecordTime,
            @Field("pageSize") int pageSize,
            @Field("simple") Boolean simple,
            @Field("offsetHour") int offsetHour
    );

    /**
     * startTime and endTime are primitive longs, so both bounds are always sent.
     */
    @FormUrlEncoded
    @POST("v4/accountBook/getAccountSum")
    Observable<AccountSum> getAccountSum(@Field("merchant_id") String merchantId,
                                            @Field("storeIds") String storeIds,
                                            @Field("startTime") long startTime,
                                            @Field("endTime") long endTime
    );

    /**
     * Store ids, dates, transaction type and load types all go as strings the caller must format,
     * while isAllow and offsetHour are plain integers.
     */
    @FormUrlEncoded
    @POST("v4/account_report/getAccountRecordReportProxy")
    Observable<AccountReport> getAccountRecordReport(@Field("merchant_id") String merchantId,
                                                        @Field("storeIds") String storeId,
                                                        @Field("startDate") String startDate,
                                                        @Field("endDate") String endDate,
                                                        @Field("transactionType") String transactionType,
                                                        @Field("reportLoadTypes") String reportLoadTypes,
                                                        @Field("isAllow") int isAllow,
                                                        @Field("offsetHour") int offsetHour
    );

    /**
     * The group version takes no merchant or store ids, only page, pageSize and offsetHour.
     */
    @FormUrlEncoded
    @POST("v4/trade_analysis_group/getMerchantTodayTradeInfoAccountFromKafkaForGroup")
    Observable<GroupTodayTradeInfo> getTodayAccountBookRecordsForGroup(@Field("page") int page, @Field("pageSize") int pageSize, @Field("offsetHour") int offsetHour);

    /**
     * Takes the same fields as getAccountRecordReport plus merchantIds and departmentIds, and
     * returns the same AccountReport model.
     */
    @FormUrlEncoded
    @POST("v4/account_report_group/getAccountRecordReportForGroupProxy")
    Observable<AccountReport> getAccountRecordReportForGroup(
            @Field("merchant_id") String merchantId,
            @Field("storeIds") String storeId,
            @Field("startDate") String startDate,
            @Field("endDate") String endDate,
            @Field("transactionType") String transactionType,
            @Field("reportLoadTypes") String reportLoadTypes,
            @Field("isAllow") int isAllow,
            @Field("offsetHour") int offsetHour,
            @Field("merchantIds") String merchantIds,
            @Field("departmentIds") String departmentIds

    );

    /**
     * 主页快捷入口
     */
    @GET("v4/module/findFieldOfQuickEntry")
    Observable<ModuleDataList> findFieldOfQuickEntry();


    /**
     * This call and getBossCircleConfig both decode into CareSelect, so the two tab configs share
     * one model.
     */
    @GET("v4/point/display/getTabDisplay")
    Observable<CareSelect> checkYouzanVisibility();

    @GET("v4/boss-circle/user/tabbar")
    Observable<CareSelect> getBossCircleConfig();

    /**
     * Adds connectTimeout and readTimeout headers to this request only, and sends
     * agreement_version as a form field.
     */
    @Headers({"connectTimeout:1500", "readTimeout:1000"})
    @FormUrlEncoded
    @POST("v4/feedback/checkAppPopout")
    Observable<AppPopOut> checkAppPopout(@Field("agreement_version") String agreementVersion);

    /**
     * Declares no parameters and no form encoding, so the POST carries no fields, and the reply is
     * read as a plain Object.
     */
    @POST("v4/feedback/recordAppPopout")
    Observable<Object> recordAppPopout();

    @POST("v4/upay-swipe/open-api/checkSupportsSwipe")
    Observable<BooleanResponse> checkSupportsSwipe();

    /**
     * Decodes into AccessNetworkReward, which is Parcelable and can therefore be handed between
     * screens.
     */
    @POST("v4/promote/invitee/isNewInvitee")
    Observable<AccessNetworkReward> isNewInvitee();

    /**
     * 获取首页 [订阅上楼] 气泡
     *
     * @return 气泡对象
     */
    @GET("v4/aop/v1/getUpstair")
    Observable<Upstair> getUpstair();

    /**
     * Reports a click on an application card by product and state code using a GET request, and
     * returns the card.
     */
    @GET("v4/aop/v1/clickApplicationCard")
    Observable<ApplicationCard.Card> applicationCardClicked(@Query("product_code") String productCode, @Query("state_code")String stateCode);
}
