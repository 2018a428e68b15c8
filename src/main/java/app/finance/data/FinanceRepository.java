/*
 * Lazily created singleton that gives the finance screens one Observable per FinanceService
 * endpoint. The constructor builds the service from the shared Retrofit client. Each method
 * forwards its arguments unchanged to one service call and returns that call after passing it
 * through the apply method inherited from RetryTransformer, so every result goes through the same
 * transformation. Apart from the instance and its service, no state is kept, and the methods have
 * no required call order.
 */
package app.finance.data;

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
import com.brisatix.rennevel.ui.finance.domain.service.FinanceService;

import java.util.List;
import java.util.Map;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;

import io.reactivex.Observable;

public final class FinanceRepository extends RetryTransformer {

    /**
     * Holds the single instance once getInstance has been called; the field is public and not
     * final.
     */
    public static FinanceRepository INSTANCE;

    /**
     * Creates the instance only while INSTANCE is null, so later calls return the same object and
     * the same service.
     */
    public static FinanceRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FinanceRepository();
        }
        return INSTANCE;
    }

    /**
     * Built once in the constructor, and every method below calls through it.
     */
    public FinanceService service;

    public FinanceRepository() {
        service = RetrofitClient.getInstance().create(FinanceService.class);
    }

    /**
     * The amount is passed to the service as a primitive long, unlike the boxed Long in
     * openAndSetAutoPurchaseRetainsAmount.
     */
    public Observable<Object> setAutoAmount(long amount) {
        return apply(service.setAutoAmount(amount));
    }

    public Observable<FinanceStatistic> getStatistic() {
        return apply(service.statistic());
    }

    /**
     * couponCustomerId is a String here, while allowPurchase takes the coupon customer id as an
     * int; both are forwarded without conversion.
     */
    public Observable<PurchaseResult> submitPurchase(String couponCustomerId, int purchaseType, long money, int mode) {
        return apply(service.submitPurchase(couponCustomerId, purchaseType, money, mode));
    }

    public Observable<LongResponse> getTotal() {
        return apply(service.total());
    }

    /**
     * type and id select what is checked. getWithdrawEta and getWithdrawFee take the same pair, so
     * one target can be queried through all three calls.
     */
    public Observable<AllowWithdraw> checkWithdrawAllowed(int type, String id) {
        return apply(service.withdrawAllow(type, id));
    }

    public Observable<FinancePurchaseCheck> checkWithdrawPurchase() {
        return apply(service.withdrawCheckPurchase());
    }

    public Observable<LongResponse> getWithdrawEta(int type, String id) {
        return apply(service.withdrawEta(type, id));
    }

    public Observable<LongResponse> getWithdrawFee(int type, String id) {
        return apply(service.withdrawFee(type, id));
    }

    /**
     * Takes only the type, unlike the ETA and fee calls, which also take an id.
     */
    public Observable<FinanceMaxMoney> getWithdrawMaxMoney(int type) {
        return apply(service.withdrawMaxMoney(type));
    }

    public Observable<List<FinanceWithdrawMode>> getWithdrawModes() {
        return apply(service.withdrawModes());
    }

    /**
     * id is a boxed Long, so a null value is forwarded to the service call unchanged.
     */
    public Observable<FinanceRecordList> getWithdrawRecords(Long id) {
        return apply(service.withdrawRecord(id));
    }

    /**
     * Takes only type and money; the id used by the check, ETA and fee calls is not passed here.
     */
    public Observable<WithdrawDepositResult> submitWithdraw(int type, long money) {
        return apply(service.withdrawSubmit(type, money));
    }

    public Observable<StringResponse> getYesterdayText() {
        return apply(service.yesterdayText());
    }

    public Observable<AllowPurchase> allowPurchase(int mode, long money, int coupon_customer_id) {
        return apply(service.allowPurchase(mode, money, coupon_customer_id));
    }

    /**
     * Closing takes an authkey, while opening takes a coupon customer id; each is passed straight
     * to its own service call.
     */
    public Observable<BooleanResponse> closeAutoPurchase(String authkey) {
        return apply(service.autoPurchaseClose(authkey));
    }

    public Observable<BooleanResponse> openAutoPurchase(String couponCustomerId) {
        return apply(service.autoPurchaseOpen(couponCustomerId));
    }

    public Observable<LongResponse> getBalance() {
        return apply(service.balance());
    }

    public Observable<FinanceCollectMain> getCollectMain() {
        return apply(service.collectMain());
    }

    /**
     * All four arguments go to financeRecord in the same order. time and id are boxed, so either
     * may be null when forwarded.
     */
    public Observable<FinanceRecords> getFinanceRecords(int type, Long time, Long id, String direction) {
        return apply(service.financeRecord(type, time, id, direction));
    }

    public Observable<StringResponse> getFinanceTips() {
        return apply(service.financeTips());
    }

    public Observable<FinanceAlertText> getOpenAutoPurchaseAlertText() {
        return apply(service.getAppOpenAutoPurchaseAlertText());
    }

    public Observable<StringResponse> getAutoAmount() {
        return apply(service.getAutoAmount());
    }

    public Observable<AvailableCouponTypeInfo[]> getAvailableCouponTypeInfos() {
        return apply(service.getAvailableCouponTypeInfos());
    }

    public Observable<TitleTextDest> getBalanceRule() {
        return apply(service.getBalanceRule());
    }

    /**
     * The map is passed unchanged as the ad query, so its keys and values are whatever the caller
     * supplies.
     */
    public Observable<List<Ad>> getFinanceAds(Map<String, Object> map) {
        return apply(service.getFinanceAD(map));
    }

    public Observable<FinanceNotice> getIndexNoticeRule() {
        return apply(service.getIndexNoticeRule());
    }

    public Observable<FinanceNotice> getMyNoticeRule() {
        return apply(service.getMyNoticeRule());
    }

    public Observable<ProfitTimeResult> getProfitTime(int type, long amount) {
        return apply(service.getProfitTime(type, amount));
    }

    public Observable<FinanceQuestionIsDisplay> getQuestionDisplay(String channel, String version) {
        return apply(service.getQuestionDisplay(channel, version));
    }


    public Observable<FinanceNotice> getRolloutNoticeRule() {
        return apply(service.getRolloutNoticeRule());
    }

    public Observable<FinanceSwitchRule> getSwitchRule() {
        return apply(service.getSwitchRule());
    }

    /**
     * getUser and getUserInfo both yield a FinanceUser but call different service endpoints.
     */
    public Observable<FinanceUser> getUser() {
        return apply(service.getUser());
    }

    public Observable<FinanceUserAmount> getUserAmount() {
        return apply(service.getUserAmount());
    }

    public Observable<FinanceUser> getUserInfo() {
        return apply(service.getUserInfo());
    }

    /**
     * Delegates to the service method spelled laststIncome.
     */
    public Observable<FinanceLastIncome> getLastIncome() {
        return apply(service.laststIncome());
    }

    public Observable<StringResponse> getLatestUnfinishedText() {
        return apply(service.latestUnfinishedText());
    }

    /**
     * amount is boxed, so null is forwarded unchanged, and the result type is plain Object.
     */
    public Observable<Object> openAndSetAutoPurchaseRetainsAmount(Long amount) {
        return apply(service.openAndSetAutoPurchaseRetainsAmount(amount));
    }
}
