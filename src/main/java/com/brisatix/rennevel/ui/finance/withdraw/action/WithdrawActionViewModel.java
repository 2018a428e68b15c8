/*
 * Holds the state of the withdraw action page and runs each backend step as a use case through
 * TaskRunner, posting results to MutableLiveData fields the page observes. The flow runs through
 * the allow check, the split tip and advice, and then the withdraw itself, whose result goes to a
 * callback instead of a LiveData. Failures of the check, tip, withdraw and withdraw-all steps all
 * land in the one withdrawError field. Mode, card, amount and coupon from earlier calls are kept
 * in fields, so updateAmount, refreshWithdraw and retryWithdraw reuse them. withdrawAll posts
 * maxAmount for the fragment to run through the normal withdraw flow.
 */
package com.brisatix.rennevel.ui.finance.withdraw.action;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.data.model.base.StringResponse;
import com.brisatix.rennevel.http.model.AllowWithdraw;
import com.brisatix.rennevel.ui.finance.card.domain.model.BankcardManageModel;
import com.brisatix.rennevel.ui.finance.withdraw.domain.model.Balance;
import com.brisatix.rennevel.ui.finance.withdraw.domain.model.D0Coupons;
import com.brisatix.rennevel.ui.finance.withdraw.domain.model.WithdrawAdvice;
import com.brisatix.rennevel.ui.finance.withdraw.domain.model.WithdrawDeposit;
import com.brisatix.rennevel.ui.finance.withdraw.domain.model.WithdrawSplitTip;
import com.brisatix.rennevel.http.model.WithdrawMode;

import java.util.List;

import android.text.TextUtils;

import app.bankcard.action.BankcardListUseCase;
import app.base.ErrorObserver;
import app.common.base.Consumer;
import app.core.navigation.router.Router;
import app.loading.LoadingView2;
import app.ui.state.paging.ViewController;
import app.withdraw.allow.AllowWithdrawUseCase;
import app.withdraw.query.BalanceUseCase;
import app.withdraw.query.D0CouponsUseCase;
import app.withdraw.query.DepositQuery;
import app.withdraw.query.SplitTipQuery;
import app.withdraw.query.WithdrawAdviceUseCase;
import app.withdraw.query.WithdrawModeUseCase;
import app.withdraw.query.WithdrawNoticeUseCase;
import app.withdraw.query.WithdrawRequestUseCase;
import app.withdraw.query.WithdrawSubmitUseCase;
import async.task.TaskRunner;

/**
 * Data of the withdraw action page, driven by WithdrawActionPresenter: the allow check, the split
 * tip and advice shown before confirming, the withdraw itself, the fee for the amount and the
 * chosen coupon, the balance, the cards and the usable coupons.
 */
public class WithdrawActionViewModel extends ViewModel {

    /**
     * Posted only when the advice call returns advice; the null and failing outcomes of
     * loadWithdrawAdvice post adviceSkipped instead.
     */
    public final MutableLiveData<WithdrawAdvice> withdrawAdvice = new MutableLiveData<>();
    /** Posted when no advice could be had, so the withdraw goes on without it. */
    public final MutableLiveData<Boolean> adviceSkipped = new MutableLiveData<>();
    /**
     * Shared by checkAllowWithdraw, loadSplitTip, withdraw and withdrawAll, so the value alone
     * does not record which step failed.
     */
    public final MutableLiveData<Throwable> withdrawError = new MutableLiveData<>();
    /**
     * Posted by checkAllowWithdraw, and so also by retryWithdraw, which goes through it.
     */
    public final MutableLiveData<AllowWithdraw> allowWithdraw = new MutableLiveData<>();
    /**
     * Posted by loadSplitTip for the confirm dialog.
     */
    public final MutableLiveData<WithdrawSplitTip> splitTip = new MutableLiveData<>();
    /**
     * Set by loadBankcards to the first card only while empty; the fragment sends this card's id
     * with a typed-amount withdraw.
     */
    public final MutableLiveData<BankcardManageModel.RecordsBean> selectedBankcard = new MutableLiveData<>();
    /**
     * Card list as loaded; posted as null when the result has no model.
     */
    public final MutableLiveData<List<BankcardManageModel.RecordsBean>> bankcards = new MutableLiveData<>();
    /**
     * Posted by loadWithdrawInfo.
     */
    public final MutableLiveData<Balance> balance = new MutableLiveData<>();
    /**
     * The fragment's getWithdrawMode takes the first enabled entry's type, falling back to 2 while
     * this is unset or has no enabled entry.
     */
    public final MutableLiveData<List<WithdrawMode>> withdrawModes = new MutableLiveData<>();
    /**
     * Left unset when the coupon result has none; the fragment then uses an empty summary whose
     * total of 0 hides the tip line unless a coupon is chosen.
     */
    public final MutableLiveData<D0Coupons.Data> couponSummary = new MutableLiveData<>();
    /** Fee in fen for the current amount. */
    public final MutableLiveData<Long> fee = new MutableLiveData<>();
    /** Largest amount in fen that can be withdrawn, asked for by withdrawAll. */
    public final MutableLiveData<Long> maxAmount = new MutableLiveData<>();

    /**
     * Read by loadWithdrawInfo and loadWithdrawAdvice, which take no loading view argument; null
     * until attachLoadingView or refreshWithdraw sets it.
     */
    public LoadingView2 loadingView;
    /**
     * Amount in fen last set by updateAmount, refreshWithdraw or retryWithdraw; loadFee sends it
     * as a decimal string, so 12345 goes out as "12345", and 0 goes out as "0" before any update.
     */
    public long amountFen;
    /**
     * Last mode given to checkAllowWithdraw or withdrawAll; 0 until one of them runs, then reused
     * by updateAmount, refreshWithdraw and retryWithdraw.
     */
    public int withdrawMode;
    /**
     * Card serial stored alongside withdrawMode; null until checkAllowWithdraw or withdrawAll
     * runs, and retryWithdraw passes it on as is.
     */
    public String bankCardSn;
    /**
     * Coupon serial last given to loadFee, which stores null as ""; updateAmount and
     * refreshWithdraw send it again.
     */
    public String couponSn = "";

    public void attachLoadingView(LoadingView2 loadingView) {
        this.loadingView = loadingView;
    }

    /**
     * Each getter returns the field itself, not a read-only view, so callers can post to it too.
     */
    public MutableLiveData<WithdrawAdvice> getWithdrawAdvice() {
        return withdrawAdvice;
    }

    public MutableLiveData<Boolean> getAdviceSkipped() {
        return adviceSkipped;
    }

    public MutableLiveData<Throwable> getWithdrawError() {
        return withdrawError;
    }

    public MutableLiveData<AllowWithdraw> getAllowWithdraw() {
        return allowWithdraw;
    }

    public MutableLiveData<WithdrawSplitTip> getSplitTip() {
        return splitTip;
    }

    public MutableLiveData<BankcardManageModel.RecordsBean> getSelectedBankcard() {
        return selectedBankcard;
    }

    public MutableLiveData<List<BankcardManageModel.RecordsBean>> getBankcards() {
        return bankcards;
    }

    public MutableLiveData<Balance> getBalance() {
        return balance;
    }

    public MutableLiveData<List<WithdrawMode>> getWithdrawModes() {
        return withdrawModes;
    }

    public MutableLiveData<D0Coupons.Data> getCouponSummary() {
        return couponSummary;
    }

    public MutableLiveData<Long> getFee() {
        return fee;
    }

    public MutableLiveData<Long> getMaxAmount() {
        return maxAmount;
    }

    /**
     * Usable deduction coupons of the given status and coupon type; their count is shown as
     * "N张抵扣券可用".
     */
    public void loadConfig(String statuses, String couponType) {
        // Nothing is posted when the result has no coupons, so an earlier summary stays; the
        // coupons' data is posted as is, even when it is null.
        TaskRunner.direct().startTask(new D0CouponsUseCase(), new D0CouponsUseCase.D0CouponsParams(statuses, couponType),
                new ErrorObserver<D0CouponsUseCase.D0CouponsResult>() {
                    @Override
                    public void onSuccess(D0CouponsUseCase.D0CouponsResult result) {
                        if (result.getCoupons() != null) {
                            couponSummary.postValue(result.getCoupons().getData());
                        }
                    }
                });
    }

    public void loadWithdrawInfo() {
        // Passes the loadingView field, so attachLoadingView has to run first; refreshWithdraw
        // does both in that order.
        TaskRunner.direct().startTask(new BalanceUseCase(loadingView, null), new BalanceUseCase.BalanceParams(),
                new ErrorObserver<BalanceUseCase.BalanceResult>() {
                    @Override
                    public void onSuccess(BalanceUseCase.BalanceResult result) {
                        balance.postValue(result.getBalance());
                    }
                });
    }

    public void loadWithdrawSetting() {
        // The list is posted unfiltered; choosing the first enabled mode is left to the fragment.
        TaskRunner.direct().startTask(new WithdrawModeUseCase(), new WithdrawModeUseCase.WithdrawModeParams(),
                new ErrorObserver<WithdrawModeUseCase.WithdrawModeResult>() {
                    @Override
                    public void onSuccess(WithdrawModeUseCase.WithdrawModeResult result) {
                        withdrawModes.postValue(result.getModes());
                    }
                });
    }

    /**
     * Loads the cards; the first one becomes the selected card unless one is selected already.
     */
    public void loadBankcards(int autoDeduct, LoadingView2 loadingView, ViewController viewController) {
        TaskRunner.direct().startTask(new BankcardListUseCase(loadingView, viewController), new BankcardListUseCase.BankcardListParams(autoDeduct),
                new ErrorObserver<BankcardListUseCase.BankcardListResult>() {
                    @Override
                    public void onSuccess(BankcardListUseCase.BankcardListResult result) {
                        // A result without a model still posts, with a null list.
                        List<BankcardManageModel.RecordsBean> records = result.getModel() == null ? null : result.getModel().getRecords();
                        bankcards.postValue(records);
                        // An existing choice is kept across reloads, and an empty or null list
                        // leaves the selection as it was.
                        if (selectedBankcard.getValue() == null && records != null && !records.isEmpty()) {
                            selectedBankcard.postValue(records.get(0));
                        }
                    }
                });
    }

    /**
     * Asks whether this amount (fen, as a string) may be withdrawn in this mode to this card.
     */
    public void checkAllowWithdraw(LoadingView2 loadingView, String amount, int mode, String sn) {
        // Stored before the request, so retryWithdraw and later fee loads reuse this mode and card
        // even if the check fails.
        withdrawMode = mode;
        bankCardSn = sn;
        TaskRunner.direct().startTask(new AllowWithdrawUseCase(loadingView), new AllowWithdrawUseCase.AllowWithdrawParams(amount, mode, sn),
                new ErrorObserver<AllowWithdrawUseCase.AllowWithdrawResult>() {
                    @Override
                    public void onSuccess(AllowWithdrawUseCase.AllowWithdrawResult result) {
                        allowWithdraw.postValue(result.getWithdraw());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Replaces ErrorObserver's onError so the page sees the failure through
                        // withdrawError.
                        withdrawError.postValue(throwable);
                    }
                });
    }

    /**
     * Arrival time of a withdraw of this amount, shown in the confirm dialog.
     */
    public void loadSplitTip(long amount, int mode) {
        // Takes the amount as a long, unlike the string checkAllowWithdraw sends, and passes no
        // loading view.
        TaskRunner.direct().startTask(new SplitTipQuery(), new SplitTipQuery.SplitTipParams(amount, mode),
                new ErrorObserver<SplitTipQuery.SplitTipResult>() {
                    @Override
                    public void onSuccess(SplitTipQuery.SplitTipResult result) {
                        splitTip.postValue(result.getTip());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        withdrawError.postValue(throwable);
                    }
                });
    }

    public void loadWithdrawAdvice(long amount, int mode) {
        // Uses the loadingView field rather than a parameter, like loadWithdrawInfo.
        TaskRunner.direct().startTask(new WithdrawAdviceUseCase(loadingView, null), new WithdrawAdviceUseCase.WithdrawAdviceParams(amount, mode),
                new ErrorObserver<WithdrawAdviceUseCase.WithdrawAdviceResult>() {
                    @Override
                    public void onSuccess(WithdrawAdviceUseCase.WithdrawAdviceResult result) {
                        // A successful call that has no advice counts as skipped, the same as a
                        // failure below.
                        if (result.getAdvice() == null) {
                            adviceSkipped.postValue(true);
                        } else {
                            withdrawAdvice.postValue(result.getAdvice());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Without advice the withdraw goes on.
                        adviceSkipped.postValue(true);
                    }
                });
    }

    /**
     * Withdraws the amount; onSuccess gets the result with the page to open next.
     */
    public void withdraw(LoadingView2 loadingView, long amount, int mode, String sn, Consumer<WithdrawDeposit> onSuccess) {
        // The deposit goes to the callback rather than a LiveData, so only the caller that started
        // this withdraw handles it.
        TaskRunner.direct().startTask(new DepositQuery(loadingView, null), new DepositQuery.DepositParams(amount, mode, sn),
                new ErrorObserver<DepositQuery.DepositResult>() {
                    @Override
                    public void onSuccess(DepositQuery.DepositResult result) {
                        // A missing deposit or callback ends here with nothing posted, not even to
                        // withdrawError.
                        if (onSuccess != null && result.getDeposit() != null) {
                            onSuccess.accept(result.getDeposit());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        withdrawError.postValue(throwable);
                    }
                });
    }

    /**
     * Asks for the largest amount that can be withdrawn in this mode to this card and posts it to
     * maxAmount; the page then withdraws that amount.
     */
    public void withdrawAll(LoadingView2 loadingView, int mode, String sn) {
        // Stored as checkAllowWithdraw does, so a later retry or fee load uses this mode and card.
        withdrawMode = mode;
        bankCardSn = sn;
        TaskRunner.direct().startTask(new WithdrawSubmitUseCase(loadingView, null), new WithdrawSubmitUseCase.WithdrawSubmitParams(mode, sn),
                new ErrorObserver<WithdrawSubmitUseCase.WithdrawSubmitResult>() {
                    @Override
                    public void onSuccess(WithdrawSubmitUseCase.WithdrawSubmitResult result) {
                        // Posts only a non-null result; the fragment turns it into yuan with
                        // NumberUtils.centsToYuanString and starts the usual withdraw flow with
                        // it.
                        if (result.getResponse() != null && result.getResponse().result != null) {
                            maxAmount.postValue(result.getResponse().result);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        withdrawError.postValue(throwable);
                    }
                });
    }

    /**
     * Fee of the current amount in this mode; the coupon serial is kept for the withdraw.
     */
    public void loadFee(LoadingView2 loadingView, int mode, String couponSn) {
        // Stored before the request so updateAmount and refreshWithdraw send this coupon again.
        this.couponSn = couponSn == null ? "" : couponSn;
        // Sends only amountFen and mode, so amountFen 5000 in mode 1 goes out as ("5000", 1); the
        // coupon serial is not part of this request.
        TaskRunner.direct().startTask(new WithdrawRequestUseCase(loadingView, null), new WithdrawRequestUseCase.WithdrawRequestParams(String.valueOf(amountFen), mode),
                new ErrorObserver<WithdrawRequestUseCase.WithdrawRequestResult>() {
                    @Override
                    public void onSuccess(WithdrawRequestUseCase.WithdrawRequestResult result) {
                        // A missing response posts null, which the withdraw button passes on as a
                        // null fee; a fee of 250 fen becomes 2.5 there after division by 100.0.
                        fee.postValue(result.getResponse() == null ? null : result.getResponse().result);
                    }
                });
    }

    /**
     * The amount typed changed: its fee is loaded again.
     */
    public void updateAmount(LoadingView2 loadingView, long amount) {
        // Set before loadFee, which reads amountFen instead of taking the amount as a parameter.
        amountFen = amount;
        loadFee(loadingView, withdrawMode, couponSn);
    }

    /**
     * Reloads the balance and the fee of the amount.
     */
    public void refreshWithdraw(LoadingView2 loadingView, long amount) {
        amountFen = amount;
        // Attached before loadWithdrawInfo, which reads the field.
        attachLoadingView(loadingView);
        loadWithdrawInfo();
        loadFee(loadingView, withdrawMode, couponSn);
    }

    /**
     * Runs the allow check again for the amount, in the last mode and to the last card.
     */
    public void retryWithdraw(LoadingView2 loadingView, long amount) {
        amountFen = amount;
        // Reuses the stored mode and card, so it needs an earlier checkAllowWithdraw or
        // withdrawAll; before either, it sends mode 0 and a null card serial.
        checkAllowWithdraw(loadingView, String.valueOf(amount), withdrawMode, bankCardSn);
    }

    /**
     * Why withdrawing is not possible now: the notice page, opened when open is true.
     */
    public void loadUnableDetail(LoadingView2 loadingView, boolean open) {
        TaskRunner.direct().startTask(new WithdrawNoticeUseCase(loadingView), new WithdrawNoticeUseCase.WithdrawNoticeParams(),
                new ErrorObserver<WithdrawNoticeUseCase.WithdrawNoticeResult>() {
                    @Override
                    public void onSuccess(WithdrawNoticeUseCase.WithdrawNoticeResult result) {
                        StringResponse notice = result.getNotice();
                        // The notice result is used as the route path; with open false the request
                        // still runs, but no page opens.
                        if (open && notice != null && !TextUtils.isEmpty(notice.getResult())) {
                            Router.getInstance().build(notice.getResult()).navigate();
                        }
                    }
                });
    }
}
