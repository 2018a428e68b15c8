/*
 * Holds the withdraw page's server data in LiveData, so it outlives configuration changes and
 * reaches whichever fragment observes it. Each load method starts a use case on
 * TaskRunner.direct() and posts the result with postValue, so results may arrive on any thread and
 * in any order. Failures are left to ErrorObserver, except the withdraw status, which posts null.
 * The content slots share one private loadContent that writes a response's record list, or null,
 * into the LiveData passed to it. Nothing is fetched until a caller invokes the load methods.
 */
package com.brisatix.rennevel.ui.finance.withdraw.index;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.data.model.base.StringResponse;
import com.brisatix.rennevel.data.model.finance.withdraw.WithdrawSplitConfig;
import com.brisatix.rennevel.http.model.SpeedWithdrawResponse;
import com.brisatix.rennevel.service.model.Content;
import com.brisatix.rennevel.ui.finance.withdraw.domain.model.Balance;
import com.brisatix.rennevel.ui.finance.withdraw.domain.model.WithdrawAble;

import java.util.List;

import app.base.ErrorObserver;
import app.presenter2.WithdrawSplitConfigPresenter;
import app.remote.usecase.AdContentUseCase;
import app.withdraw.query.BalanceUseCase;
import app.withdraw.query.SpeedWithdrawConfigUseCase;
import app.withdraw.query.WithdrawNoticeUseCase;
import app.withdraw.query.WithdrawableAmountUseCase;
import async.task.TaskRunner;

/**
 * Data of the balance (withdraw) page: balance, whether withdrawing is possible now (and the notice
 * page when not), speed withdraw, split settings and the page's content slots.
 */
public class WithdrawViewModel extends ViewModel {

    /**
     * Content type of the text-link slots.
     */
    public static final String APP_TEXT_LINK = "app_text_link";

    /**
     * These nine LiveData fields are public and are also returned by the getters below; both ways
     * reach the same instance.
     */
    public final MutableLiveData<Balance> balanceLiveData = new MutableLiveData<>();
    public final MutableLiveData<WithdrawSplitConfig> splitConfigLiveData = new MutableLiveData<>();
    public final MutableLiveData<WithdrawAble> withdrawAbleLiveData = new MutableLiveData<>();
    /**
     * Filled only by resetWithdrawAble, with the notice response.
     */
    public final MutableLiveData<StringResponse> unableMessageLiveData = new MutableLiveData<>();
    /**
     * Top text-link records from loadContents; null when the content answer had no Content.
     */
    public final MutableLiveData<List<Content.Record>> placeHolderLiveData = new MutableLiveData<>();
    /**
     * Records from loadFinanceEntry, for the entry below the balance.
     */
    public final MutableLiveData<List<Content.Record>> shortcutLiveData = new MutableLiveData<>();
    /**
     * Records from loadBankCard for the bank card wallet tip.
     */
    public final MutableLiveData<List<Content.Record>> bankcardTipLiveData = new MutableLiveData<>();
    /**
     * Image-jump records for the promotion pager, from loadContents.
     */
    public final MutableLiveData<List<Content.Record>> bankPromoLiveData = new MutableLiveData<>();
    /**
     * Only non-null speed withdraw responses are posted, so observers keep the last value when the
     * server sends none.
     */
    public final MutableLiveData<SpeedWithdrawResponse> speedWithdrawLiveData = new MutableLiveData<>();

    public MutableLiveData<Balance> getBalanceLiveData() {
        return balanceLiveData;
    }

    public MutableLiveData<WithdrawSplitConfig> getSplitConfigLiveData() {
        return splitConfigLiveData;
    }

    public MutableLiveData<WithdrawAble> getWithdrawAbleLiveData() {
        return withdrawAbleLiveData;
    }

    public MutableLiveData<StringResponse> getUnableMessageLiveData() {
        return unableMessageLiveData;
    }

    public MutableLiveData<List<Content.Record>> getPlaceHolderLiveData() {
        return placeHolderLiveData;
    }

    public MutableLiveData<List<Content.Record>> getShortcutLiveData() {
        return shortcutLiveData;
    }

    public MutableLiveData<List<Content.Record>> getBankcardTipLiveData() {
        return bankcardTipLiveData;
    }

    public MutableLiveData<List<Content.Record>> getBankPromoLiveData() {
        return bankPromoLiveData;
    }

    public MutableLiveData<SpeedWithdrawResponse> getSpeedWithdrawLiveData() {
        return speedWithdrawLiveData;
    }

    /**
     * Runs a BalanceUseCase built with two null arguments and default params, then posts the
     * result's balance as it is. On error nothing is posted and the previous balance stays.
     */
    public void loadBalance() {
        TaskRunner.direct().startTask(new BalanceUseCase(null, null), new BalanceUseCase.BalanceParams(),
                new ErrorObserver<BalanceUseCase.BalanceResult>() {
                    @Override
                    public void onSuccess(BalanceUseCase.BalanceResult result) {
                        balanceLiveData.postValue(result.getBalance());
                    }
                });
    }

    /**
     * Sends the same request as loadBalance; it does not clear the current value first.
     */
    public void refreshBalance() {
        loadBalance();
    }

    public void loadSpeedWithdraw() {
        TaskRunner.direct().startTask(new SpeedWithdrawConfigUseCase(),
                new SpeedWithdrawConfigUseCase.SpeedWithdrawConfigParams(),
                new ErrorObserver<SpeedWithdrawConfigUseCase.SpeedWithdrawConfigResult>() {
                    @Override
                    public void onSuccess(SpeedWithdrawConfigUseCase.SpeedWithdrawConfigResult result) {
                        // Skipping null keeps an earlier speed withdraw config in place instead of
                        // overwriting it with null.
                        if (result.getResponse() != null) {
                            speedWithdrawLiveData.postValue(result.getResponse());
                        }
                    }
                });
    }

    /**
     * Whether the merchant may withdraw now; null (allowed) when the check fails.
     */
    public void loadWithdrawStatus() {
        TaskRunner.direct().startTask(new WithdrawableAmountUseCase(),
                new WithdrawableAmountUseCase.WithdrawableAmountParams(),
                new ErrorObserver<WithdrawableAmountUseCase.WithdrawableAmountResult>() {
                    @Override
                    public void onSuccess(WithdrawableAmountUseCase.WithdrawableAmountResult result) {
                        withdrawAbleLiveData.postValue(result.getWithdrawable());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Unlike the other loads, an error here still posts, so each call produces
                        // exactly one update for observers.
                        withdrawAbleLiveData.postValue(null);
                    }
                });
    }

    /**
     * Withdrawing is not possible: fetches the page explaining the delayed clearance, opened from
     * the "unable" row.
     */
    public void resetWithdrawAble() {
        // Only fetches the notice into unableMessageLiveData; withdrawAbleLiveData is not changed
        // here.
        TaskRunner.direct().startTask(new WithdrawNoticeUseCase(null),
                new WithdrawNoticeUseCase.WithdrawNoticeParams(),
                new ErrorObserver<WithdrawNoticeUseCase.WithdrawNoticeResult>() {
                    @Override
                    public void onSuccess(WithdrawNoticeUseCase.WithdrawNoticeResult result) {
                        unableMessageLiveData.postValue(result.getNotice());
                    }
                });
    }

    /**
     * The split (settlement) settings shown in the page menu.
     */
    public void loadWithdrawRules() {
        // The Request flag is passed as given, and the response's config is posted even when it is
        // null.
        TaskRunner.direct().startTask(new WithdrawSplitConfigPresenter(null, null),
                new WithdrawSplitConfigPresenter.Request(true),
                new ErrorObserver<WithdrawSplitConfigPresenter.Response2>() {
                    @Override
                    public void onSuccess(WithdrawSplitConfigPresenter.Response2 response) {
                        splitConfigLiveData.postValue(response.getConfig());
                    }
                });
    }

    /**
     * The content slots every user sees: the top text link and the promotion banner. The bank card
     * tip, the entry below the balance and the split settings are the super admin's (see
     * {@link #loadBankCard()}, {@link #loadFinanceEntry(boolean)}, {@link #loadWithdrawRules()}).
     */
    public void loadContents() {
        // Two independent requests that may complete in either order, each writing into its own
        // LiveData.
        loadContent(new AdContentUseCase.Request(AdContentUseCase.BALANCE_ACCOUNT_TOP, APP_TEXT_LINK), placeHolderLiveData);
        // The promotion slot asks for IMAGE_JUMP content rather than text links.
        loadContent(new AdContentUseCase.Request(AdContentUseCase.YHHZ_SKZH_GGW, AdContentUseCase.IMAGE_JUMP), bankPromoLiveData);
    }

    /**
     * The tip of the bank card wallet slot.
     */
    public void loadBankCard() {
        loadContent(new AdContentUseCase.Request(AdContentUseCase.BALANCE_ACCOUNT_BANKCARD_WALLET, APP_TEXT_LINK), bankcardTipLiveData);
    }

    /**
     * The entry below the balance (money on its way to the account); enabled entries only when
     * enabled is true.
     */
    public void loadFinanceEntry(boolean enabled) {
        loadContent(new AdContentUseCase.Request(AdContentUseCase.ACCOUNT_TO_BE_CREDITED_BOTTOM, 1, 10, APP_TEXT_LINK, enabled),
                shortcutLiveData);
    }

    /**
     * Sends the request through AdContentUseCase and posts the records of its Content to target.
     * When the response holds no Content it posts null, so observers must accept a null list.
     * Errors post nothing.
     */
    private void loadContent(AdContentUseCase.Request request, final MutableLiveData<List<Content.Record>> target) {
        TaskRunner.direct().startTask(new AdContentUseCase(), request, new ErrorObserver<AdContentUseCase.Response2>() {
            @Override
            public void onSuccess(AdContentUseCase.Response2 response) {
                Content content = response.getContent();
                target.postValue(content != null ? content.getRecords() : null);
            }
        });
    }
}
