/*
 * Forwards finance requests to FinanceService and returns each response as an Observable after the
 * inherited apply step. These cover balance, statistics, auto-purchase, notices, withdrawal and
 * ads. Each method makes one service call with its arguments unchanged, and the class keeps no
 * state besides the service proxy. Many wrappers have names that differ from the service method
 * they call, which matters when tracing an endpoint. The allow, ETA and fee checks take the same
 * int amount and String type pair.
 */
package app.remote.api;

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
import com.brisatix.rennevel.http.service.FinanceService;
import com.brisatix.rennevel.service.model.Ad;
import com.brisatix.rennevel.ui.finance.domain.model.TitleTextDest;

import java.util.List;
import java.util.Map;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

/**
 * 金融服务仓库
 */
public final class FinanceRepository extends RetryTransformer {

    /**
     * Singleton slot, public and reassignable; getInstance fills it when it is null.
     */
    public static FinanceRepository instance;

    public static FinanceRepository getInstance() {
        if (instance == null) {
            instance = new FinanceRepository();
        }
        return instance;
    }

    /**
     * One service proxy for all the calls below, built when the repository is constructed.
     */
    public FinanceService financeService = RetrofitClient.getInstance().create(FinanceService.class);


    /**
     * Balance and total both come back as LongResponse.
     */
    public Observable<LongResponse> getBalance() {
        return apply(financeService.balance());
    }

    public Observable<LongResponse> getTotal() {
        return apply(financeService.total());
    }

    public Observable<FinanceStatistic> getStatistic() {
        return apply(financeService.statistic());
    }

    public Observable<List<FinanceShortcut>> getShortcuts() {
        return apply(financeService.shortcut());
    }

    public Observable<FinanceCollectMain> getCollectMain() {
        return apply(financeService.collectMain());
    }

    /**
     * Calls the service method laststIncome.
     */
    public Observable<FinanceLastIncome> getLastIncome() {
        return apply(financeService.laststIncome());
    }

    public Observable<StringResponse> getYesterdayText() {
        return apply(financeService.yesterdayText());
    }

    public Observable<StringResponse> getLatestUnfinishedText() {
        return apply(financeService.latestUnfinishedText());
    }

    /**
     * Calls autoPurchaseClose; target is passed through, and the answer is a BooleanResponse.
     */
    public Observable<BooleanResponse> closeAutoPurchase(String target) {
        return apply(financeService.autoPurchaseClose(target));
    }

    /**
     * Mirror of closeAutoPurchase, calling autoPurchaseOpen with the same kind of target string.
     */
    public Observable<BooleanResponse> openAutoPurchase(String target) {
        return apply(financeService.autoPurchaseOpen(target));
    }

    public Observable<StringResponse> getFinanceTips() {
        return apply(financeService.financeTips());
    }

    public Observable<FinancePurchaseShortcut> getPurchaseShortcut() {
        return apply(financeService.getPurchaseShortcut());
    }

    public Observable<TitleTextDest> getBalanceRule() {
        return apply(financeService.getBalanceRule());
    }

    public Observable<StringResponse> getAutoAmount() {
        return apply(financeService.getAutoAmount());
    }

    public Observable<FinanceAlertText> getAppOpenAutoPurchaseAlertText() {
        return apply(financeService.getAppOpenAutoPurchaseAlertText());
    }

    /**
     * amount is a long here, while the withdrawal calls below take int amounts; the response is an
     * untyped Object.
     */
    public Observable<Object> setAutoAmount(long amount) {
        return apply(financeService.setAutoAmount(amount));
    }

    /**
     * The index, my and rollout notice rules are three separate endpoints, and all three return
     * FinanceNotice.
     */
    public Observable<FinanceNotice> getIndexNoticeRule() {
        return apply(financeService.getIndexNoticeRule());
    }

    public Observable<FinanceNotice> getMyNoticeRule() {
        return apply(financeService.getMyNoticeRule());
    }

    public Observable<FinanceNotice> getRolloutNoticeRule() {
        return apply(financeService.getRolloutNoticeRule());
    }

    public Observable<FinanceUser> getUser() {
        return apply(financeService.getUser());
    }

    /**
     * Calls withdrawCheckPurchase, which takes no arguments.
     */
    public Observable<FinancePurchaseCheck> checkWithdrawPurchase() {
        return apply(financeService.withdrawCheckPurchase());
    }

    /**
     * Calls withdrawAllow; getWithdrawEta and getWithdrawFee take the same amount and type pair.
     */
    public Observable<AllowWithdraw> checkWithdrawAllow(int amount, String type) {
        return apply(financeService.withdrawAllow(amount, type));
    }

    /**
     * Unlike the other withdrawal calls, type is an int here.
     */
    public Observable<FinanceMaxMoney> getWithdrawMaxMoney(int type) {
        return apply(financeService.withdrawMaxMoney(type));
    }

    public Observable<List<FinanceWithdrawMode>> getWithdrawModes() {
        return apply(financeService.withdrawModes());
    }

    /**
     * ETA and fee both answer with a LongResponse.
     */
    public Observable<LongResponse> getWithdrawEta(int amount, String type) {
        return apply(financeService.withdrawEta(amount, type));
    }

    public Observable<LongResponse> getWithdrawFee(int amount, String type) {
        return apply(financeService.withdrawFee(amount, type));
    }

    /**
     * id is a boxed Long, so null can be passed, and it is forwarded unchanged.
     */
    public Observable<FinanceRecordList> getWithdrawRecord(Long id) {
        return apply(financeService.withdrawRecord(id));
    }

    /**
     * Calls withdrawSubmit with an int amount and a long id.
     */
    public Observable<WithdrawDepositResult> submitWithdraw(int amount, long id) {
        return apply(financeService.withdrawSubmit(amount, id));
    }

    public Observable<FinanceSwitchRule> getSwitchRule() {
        return apply(financeService.getSwitchRule());
    }

    public Observable<PluginUrl> getPluginUrl(String pluginCode) {
        return apply(financeService.getPluginUrl(pluginCode));
    }

    /**
     * storeId and questionId go to the service in that order.
     */
    public Observable<FinanceQuestionIsDisplay> getQuestionDisplay(String storeId, String questionId) {
        return apply(financeService.getQuestionDisplay(storeId, questionId));
    }

    /**
     * Calls getFinanceAD with the caller's map and returns a list, whereas AdsRepository returns
     * Ad arrays.
     */
    public Observable<List<Ad>> getFinanceAds(Map<String, Object> req) {
        return apply(financeService.getFinanceAD(req));
    }

}
