/*
 * Wraps the WithdrawService requests for balances, withdraw modes, fees, coupons, bank cards,
 * notices and withdraw history. Each method forwards its arguments to the matching service method
 * and applies the inherited transformer. Only upgradeCoupon and replaceWithCoupon add a retryWhen
 * step with RetryWithDelay on top. Amounts are strings in some calls (allowWithdraw,
 * calculateWithdrawFee, updateNoticeSetting) and longs in others (withdrawDeposit,
 * getWithDrawAdvice, getWithDrawBaseInfo), so callers must use the type each method declares.
 */
package app.remote.api;

import app.http3.RetrofitClient;
import app.push.util.RetryWithDelay;
import app.http3.RetryTransformer;
import app.finance.model.FinanceModule;

import com.brisatix.rennevel.data.model.BankCardOcr;
import com.brisatix.rennevel.data.model.NoticeSetting;
import com.brisatix.rennevel.data.model.VerifyStatus;
import com.brisatix.rennevel.data.model.WithdrawAutoShow;
import com.brisatix.rennevel.data.model.WithdrawAutoText;
import com.brisatix.rennevel.data.model.WithdrawModeChangeRequest;
import com.brisatix.rennevel.data.model.base.LongResponse;
import com.brisatix.rennevel.data.model.base.StringResponse;
import com.brisatix.rennevel.data.model.withdraw.Withdraw;
import com.brisatix.rennevel.data.model.withdraw.WithdrawRecord;
import com.brisatix.rennevel.http.model.AllowWithdraw;
import com.brisatix.rennevel.http.model.WithdrawMode;
import com.brisatix.rennevel.http.service.WithdrawService;
import com.brisatix.rennevel.ui.finance.withdraw.card.change.domain.BankcardAccountPre;
import com.brisatix.rennevel.ui.finance.withdraw.domain.model.Balance;
import com.brisatix.rennevel.ui.finance.withdraw.domain.model.D0Coupons;
import com.brisatix.rennevel.ui.finance.withdraw.domain.model.D0FeeRate;
import com.brisatix.rennevel.data.model.finance.FinancePurchaseShortcut;
import com.brisatix.rennevel.ui.finance.withdraw.domain.model.IsOpenFinanceInWithdraw;
import com.brisatix.rennevel.ui.finance.withdraw.domain.model.WithdrawAble;
import com.brisatix.rennevel.ui.finance.withdraw.domain.model.WithdrawAdvice;
import com.brisatix.rennevel.ui.finance.withdraw.domain.model.WithdrawDeposit;
import com.brisatix.rennevel.ui.finance.withdraw.domain.model.WithdrawSplitTip;
import com.brisatix.rennevel.ui.finance.withdraw.domain.model.WithdrawUsedCount;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Api for withdraw.
 */
public final class WithdrawApi extends RetryTransformer {

    public static WithdrawApi instance;
    public WithdrawService withdrawService;

    public WithdrawApi() {
        RetrofitClient client = RetrofitClient.getInstance();
        withdrawService = client.create(WithdrawService.class);
    }

    /**
     * The instance is built lazily on the first call and reused by every later caller.
     */
    public static WithdrawApi getInstance() {
        if (instance == null) {
            instance = new WithdrawApi();
        }
        return instance;
    }

    public Observable<Object> sendToken(String mobile) {
        return apply(withdrawService.sendToken(mobile));
    }

    public Observable<NoticeSetting> updateNoticeSetting(String amount, boolean warn) {
        return apply(withdrawService.updateNoticeSetting(amount, warn));
    }

    /**
     * retryWhen wraps the already-applied Observable and hands each error to a RetryWithDelay
     * built with 3 and 5000. Whenever that handler signals a retry, the whole applied chain is
     * resubscribed and the request is sent again.
     */
    public Observable<Object> upgradeCoupon() {
        return apply(withdrawService.upgradeCoupon())
                .retryWhen(new RetryWithDelay(3, 5000));
    }

    /**
     * The card number is passed through unchanged, and the result is a list of strings.
     */
    public Observable<List<String>> validCardBin(String cardNo) {
        return apply(withdrawService.validCardBin(cardNo));
    }

    public Observable<StringResponse> validCardNoForPersonal(String cardNo) {
        return apply(withdrawService.validCardNoForPersonal(cardNo));
    }

    public Observable<Object> validateToken(String mobile, String captcha) {
        return apply(withdrawService.validateToken(mobile, captcha));
    }

    /**
     * The public method name differs from the service method withdrawAutoShow that it calls.
     */
    public Observable<WithdrawAutoShow> getWithdrawAutoShow() {
        return apply(withdrawService.withdrawAutoShow());
    }

    public Observable<WithdrawAutoText> getWithdrawAutoText() {
        return apply(withdrawService.withdrawAutoText());
    }

    /**
     * The amount is a long, while the month and unit are forwarded unchanged.
     */
    public Observable<WithdrawDeposit> withdrawDeposit(long amount, int month, String unit) {
        return apply(withdrawService.withdrawDeposit(amount, month, unit));
    }

    public Observable<FinanceModule> withdrawModeChange(WithdrawModeChangeRequest WithdrawModeChange) {
        return apply(withdrawService.withdrawModeChange(WithdrawModeChange));
    }

    /**
     * The amount is passed as a string, and the parameter rageUnit is forwarded as it stands.
     */
    public Observable<AllowWithdraw> allowWithdraw(String amount, int allowMode, String rageUnit) {
        return apply(withdrawService.allowWithdraw(amount, allowMode, rageUnit));
    }

    /**
     * This method calls withdrawService.balance() and returns a StringResponse, whereas getBalance
     * calls a different service method and returns a Balance.
     */
    public Observable<StringResponse> getBalanceText() {
        return apply(withdrawService.balance());
    }

    /**
     * The image string is forwarded unchanged to bankAccountOcr.
     */
    public Observable<BankCardOcr> recognizeBankAccount(String img) {
        return apply(withdrawService.bankAccountOcr(img));
    }

    /**
     * The fee comes back as a LongResponse computed by the service; nothing is calculated locally.
     */
    public Observable<LongResponse> calculateWithdrawFee(String amount, int allowMode) {
        return apply(withdrawService.calculateWithdrawFee(amount, allowMode));
    }

    public Observable<WithdrawAble> checkWithdrawAble() {
        return apply(withdrawService.checkWithdrawAble());
    }

    public Observable<Balance> getBalance() {
        return apply(withdrawService.getBalance());
    }

    public Observable<BankcardAccountPre> getBankAccountPre(String bankAccount) {
        return apply(withdrawService.getBankAccountPre(bankAccount));
    }

    public Observable<VerifyStatus> getBankAccountVerifyStatus() {
        return apply(withdrawService.getBankAccountVerifyStatus());
    }

    /**
     * The page, quantity, statuses and coupon type are passed in order, with no paging defaults
     * applied here.
     */
    public Observable<D0Coupons> getD0Coupons(int page, int quantity, String statuses, String couponType) {
        return apply(withdrawService.getD0Coupons(page, quantity, statuses, couponType));
    }

    public Observable<D0FeeRate> getD0FeeRate() {
        return apply(withdrawService.getD0FeeRate());
    }

    public Observable<Map<String, String>> getFrozenHint() {
        return apply(withdrawService.getFrozenHint());
    }

    public Observable<List<WithdrawMode>> getMerchantAvailableWithdrawMode() {
        return apply(withdrawService.getMerchantAvailableWithdrawMode());
    }

    public Observable<StringResponse> getMerchantClearanceDelayNoticeUrl() {
        return apply(withdrawService.getMerchantClearanceDelayNoticeUrl());
    }

    /**
     * The maximum amount comes back as a LongResponse.
     */
    public Observable<LongResponse> getMerchantMaxAvailableWithdrawMoney(int allowMode, String rateUnit) {
        return apply(withdrawService.getMerchantMaxAvailableWithdrawMoney(allowMode, rateUnit));
    }

    public Observable<FinancePurchaseShortcut> getPurchaseShortcut() {
        return apply(withdrawService.getPurchaseShortcut());
    }

    public Observable<WithdrawUsedCount> getTodayWithdrawDetail() {
        return apply(withdrawService.getTodayWithdrawDetail());
    }

    /**
     * The amount is a long here, unlike the string amounts used in allowWithdraw and
     * calculateWithdrawFee.
     */
    public Observable<WithdrawAdvice> getWithDrawAdvice(long amount, int freeTotal) {
        return apply(withdrawService.getWithDrawAdvice(amount, freeTotal));
    }

    public Observable<WithdrawSplitTip> getWithDrawBaseInfo(long amount, int coupons) {
        return apply(withdrawService.getWithDrawBaseInfo(amount, coupons));
    }

    public Observable<Withdraw> getWithDrawLatest() {
        return apply(withdrawService.getWithDrawLatest());
    }

    /**
     * This method uses the overload of getWithDrawLatest that takes the flag, while
     * getWithDrawLatest above calls the overload without an argument.
     */
    public Observable<Withdraw> getWithDrawLatestByFlag(boolean isChangeWithdrawMode) {
        return apply(withdrawService.getWithDrawLatest(isChangeWithdrawMode));
    }

    public Observable<IsOpenFinanceInWithdraw> getWithdrawFinance() {
        return apply(withdrawService.getWithdrawFinance());
    }

    /**
     * The week number goes to the service without a range check.
     */
    public Observable<List<WithdrawRecord>> getWithdrawList(int week) {
        return apply(withdrawService.getWithdrawList(week));
    }

    /**
     * The notice string is forwarded as given, and the updated NoticeSetting is returned.
     */
    public Observable<NoticeSetting> noticeSetting(String notice) {
        return apply(withdrawService.noticeSetting(notice));
    }

    public Observable<Object> replaceWithCoupon() {
        // Like upgradeCoupon, this call resubscribes the full applied request whenever
        // RetryWithDelay signals a retry after an error.
        return apply(withdrawService.replaceWithCoupon())
                .retryWhen(new RetryWithDelay(3, 5000));
    }
}
