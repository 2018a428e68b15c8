/*
 * Declares the withdraw endpoints: balance and limits, fee and advice calculations, withdraw
 * modes, coupons, bank card checks and OCR, notice settings and withdraw records. Most calls are
 * form POSTs or query GETs; only withdrawModeChange sends a request body through the configured
 * converter. Amounts are typed as String in some methods and long in others, so callers must pass
 * them in the form each signature expects.
 */
package com.brisatix.rennevel.http.service;

import app.finance.model.FinanceModule;
import app.push.util.RetryWithDelay;
import com.brisatix.rennevel.data.model.BankCardOcr;
import com.brisatix.rennevel.data.model.NoticeSetting;
import com.brisatix.rennevel.data.model.VerifyStatus;
import com.brisatix.rennevel.data.model.WithdrawAutoShow;
import com.brisatix.rennevel.data.model.WithdrawAutoText;
import com.brisatix.rennevel.data.model.WithdrawModeChangeRequest;
import com.brisatix.rennevel.data.model.base.LongResponse;
import com.brisatix.rennevel.data.model.base.StringResponse;
import com.brisatix.rennevel.data.model.finance.FinancePurchaseShortcut;
import com.brisatix.rennevel.data.model.withdraw.Withdraw;
import com.brisatix.rennevel.data.model.withdraw.WithdrawRecord;
import com.brisatix.rennevel.http.model.AllowWithdraw;
import com.brisatix.rennevel.http.model.WithdrawMode;
import com.brisatix.rennevel.ui.finance.withdraw.card.change.domain.BankcardAccountPre;
import com.brisatix.rennevel.ui.finance.withdraw.domain.model.Balance;
import com.brisatix.rennevel.ui.finance.withdraw.domain.model.D0Coupons;
import com.brisatix.rennevel.ui.finance.withdraw.domain.model.D0FeeRate;
import com.brisatix.rennevel.ui.finance.withdraw.domain.model.IsOpenFinanceInWithdraw;
import com.brisatix.rennevel.ui.finance.withdraw.domain.model.WithdrawAble;
import com.brisatix.rennevel.ui.finance.withdraw.domain.model.WithdrawAdvice;
import com.brisatix.rennevel.ui.finance.withdraw.domain.model.WithdrawDeposit;
import com.brisatix.rennevel.ui.finance.withdraw.domain.model.WithdrawSplitTip;
import com.brisatix.rennevel.ui.finance.withdraw.domain.model.WithdrawUsedCount;
import io.reactivex.Observable;
import java.util.List;
import java.util.Map;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit calls of WithdrawApi (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface WithdrawService {

    @FormUrlEncoded
    @POST("V2/Bankcard/sendToken")
    Observable<Object> sendToken(@Field("cellphone") String mobile);

    /**
     * amount goes as form text and warn as true or false. The primitive boolean is always sent,
     * while a null amount is left out.
     */
    @FormUrlEncoded
    @POST("V2/Withdraw/updateNoticeSetting")
    Observable<NoticeSetting> updateNoticeSetting(@Field("amount") String amount, @Field("warn") boolean warn);

    @GET("V2/Withdraw/upgradeCoupon")
    Observable<Object> upgradeCoupon();

    /**
     * Sends the card number as the cardNo field, and the data is decoded into a list of strings.
     */
    @FormUrlEncoded
    @POST("V2/Withdraw/validCardBin")
    Observable<List<String>> validCardBin(@Field("cardNo") String cardNo);

    @FormUrlEncoded
    @POST("V2/Withdraw/validCardNoForPersonal")
    Observable<StringResponse> validCardNoForPersonal(@Field("cardNo") String cardNo);

    /**
     * The first argument goes out as smsCode and the second as password, following the annotation
     * names.
     */
    @FormUrlEncoded
    @POST("V2/BankcardV2/validateToken")
    Observable<Object> validateToken(@Field("smsCode") String mobile, @Field("password") String captcha);

    @GET("V2/Withdraw/withdrawAutoShow")
    Observable<WithdrawAutoShow> withdrawAutoShow();

    @GET("V2/Withdraw/withdrawAutoText")
    Observable<WithdrawAutoText> withdrawAutoText();

    /**
     * The long amount and int month are always sent as decimal text; for example, amount 150000
     * becomes amount=150000. unit is dropped if null.
     */
    @FormUrlEncoded
    @POST("V2/Withdraw/withdrawDeposit")
    Observable<WithdrawDeposit> withdrawDeposit(@Field("amount") long amount, @Field("month") int month, @Field("unit") String unit);

    /**
     * Not form-encoded: the Retrofit converter serializes the whole WithdrawModeChangeRequest
     * object into the request body.
     */
    @POST("V2/Withdraw/withdrawModeChange")
    Observable<FinanceModule> withdrawModeChange(@Body WithdrawModeChangeRequest WithdrawModeChange);

    /**
     * amount travels as form text and allowMode as its decimal value, and the unit string goes
     * under the field name rageUnit.
     */
    @FormUrlEncoded
    @POST("V2/Withdraw/allowWithdraw")
    Observable<AllowWithdraw> allowWithdraw(@Field("amount") String amount, @Field("allowMode") int allowMode, @Field("rageUnit") String rageUnit);

    @GET("v3/finance/balance")
    Observable<StringResponse> balance();

    @FormUrlEncoded
    @POST("V2/Withdraw/bankAccountOcr")
    Observable<BankCardOcr> bankAccountOcr(@Field("img") String img);

    /**
     * Takes the same amount and allowMode fields as allowWithdraw, without a unit field, and
     * returns a LongResponse.
     */
    @FormUrlEncoded
    @POST("V2/Withdraw/calculateWithdrawFee")
    Observable<LongResponse> calculateWithdrawFee(@Field("amount") String amount, @Field("allowMode") int allowMode);

    @GET("V2/Withdraw/checkWithdrawAble")
    Observable<WithdrawAble> checkWithdrawAble();

    @GET("V2/Withdraw/getBalance")
    Observable<Balance> getBalance();

    @GET("V2/Withdraw/getBankAccountPre")
    Observable<BankcardAccountPre> getBankAccountPre(@Query("bankAccount") String bankAccount);

    @GET("V2/Withdraw/getBankAccountVerifyStatus")
    Observable<VerifyStatus> getBankAccountVerifyStatus();

    /**
     * Paged coupon query: page and quantity are always sent, while statuses and couponType are
     * left out of the URL when null.
     */
    @GET("V2/Withdraw/getD0Coupons")
    Observable<D0Coupons> getD0Coupons(@Query("page") int page, @Query("quantity") int quantity, @Query("statuses") String statuses, @Query("couponType") String couponType);

    @GET("V2/Withdraw/getD0FeeRate")
    Observable<D0FeeRate> getD0FeeRate();

    /**
     * The data is decoded as a map of string keys to string values rather than as a model class.
     */
    @GET("V2/Withdraw/getFrozenHint")
    Observable<Map<String, String>> getFrozenHint();

    @GET("V2/Withdraw/getMerchantAvailableWithdrawMode")
    Observable<List<WithdrawMode>> getMerchantAvailableWithdrawMode();

    @GET("V2/Withdraw/getMerchantClearanceDelayNoticeUrl")
    Observable<StringResponse> getMerchantClearanceDelayNoticeUrl();

    /**
     * Both values go in the query: allowMode is always sent, and a null rateUnit is dropped.
     */
    @GET("V2/Withdraw/getMerchantMaxAvailableWithdrawMoney")
    Observable<LongResponse> getMerchantMaxAvailableWithdrawMoney(@Query("allowMode") int allowMode, @Query("rateUnit") String rateUnit);

    @GET("V2/Withdraw/getPurchaseShortcut")
    Observable<FinancePurchaseShortcut> getPurchaseShortcut();

    @GET("V2/Withdraw/getTodayWithdrawDetail")
    Observable<WithdrawUsedCount> getTodayWithdrawDetail();

    /**
     * Query-string GET that sends amount as a long and freeTotal as an int; both are always
     * present.
     */
    @GET("V2/Withdraw/getWithDrawAdvice")
    Observable<WithdrawAdvice> getWithDrawAdvice(@Query("amount") long amount, @Query("freeTotal") int freeTotal);

    @GET("V2/Withdraw/getWithDrawBaseInfo")
    Observable<WithdrawSplitTip> getWithDrawBaseInfo(@Query("amount") long amount, @Query("coupons") int coupons);

    /**
     * Two overloads share this path. This one sends no query parameter, while the overload below
     * always adds isChangeWithdrawMode as true or false.
     */
    @GET("V2/Withdraw/getWithDrawLatest")
    Observable<Withdraw> getWithDrawLatest();

    @GET("V2/Withdraw/getWithDrawLatest")
    Observable<Withdraw> getWithDrawLatest(@Query("isChangeWithdrawMode") boolean isChangeWithdrawMode);

    @GET("V2/Withdraw/getWithdrawFinance")
    Observable<IsOpenFinanceInWithdraw> getWithdrawFinance();

    /**
     * The argument is sent as the page query parameter.
     */
    @GET("V2/Withdraw/list")
    Observable<List<WithdrawRecord>> getWithdrawList(@Query("page") int week);

    /**
     * notice is sent as one form text field, and the answer is decoded as a NoticeSetting, the
     * same type updateNoticeSetting returns.
     */
    @FormUrlEncoded
    @POST("V2/Withdraw/noticeSetting")
    Observable<NoticeSetting> noticeSetting(@Field("notice") String notice);

    @GET("V2/Withdraw/replaceWithCoupon")
    Observable<Object> replaceWithCoupon();
}
