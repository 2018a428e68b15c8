/*
 * Holds the finance page's data as LiveData fields that its loader methods fill, so views can
 * observe them. There are two ways a loader runs. Rx calls from FinanceRepository or WithdrawApi
 * go through the private load helper: LoadingCalls.load shows the loading view, moves the answer
 * to the main thread, sets the field and sends errors to errorData, and requests keeps each
 * Disposable until onCleared. The other loaders start a task through TaskRunner.direct(), and
 * their ErrorObserver's onSuccess posts the result with postValue. The questionnaire also tracks
 * questionState, and queryCard drops any earlier card query before it starts a new one.
 */
package com.brisatix.rennevel.ui.finance;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.data.model.base.LongResponse;
import com.brisatix.rennevel.data.model.base.StringResponse;
import com.brisatix.rennevel.data.model.finance.FinanceLastIncome;
import com.brisatix.rennevel.data.model.finance.FinancePurchaseCheck;
import com.brisatix.rennevel.data.model.finance.FinanceQuestionIsDisplay;
import com.brisatix.rennevel.data.model.finance.FinanceRecordList;
import com.brisatix.rennevel.data.model.finance.FinanceStatistic;
import com.brisatix.rennevel.data.model.finance.FinanceUser;
import com.brisatix.rennevel.ui.finance.card.domain.model.BankcardManageModel;
import com.brisatix.rennevel.ui.finance.domain.model.FinanceUserAmount;
import com.brisatix.rennevel.ui.finance.withdraw.card.change.domain.BankcardAccountPre;

import app.bankcard.action.BankcardListUseCase;
import app.base.ErrorObserver;
import app.cache.local.UserManager;
import app.finance.data.FinanceRepository;
import app.finance.query.CurrentUserTask;
import app.finance.query.LastIncomeTask;
import app.finance.query.PurchaseCheckTask;
import app.finance.query.QuestionDisplayTask;
import app.finance.query.RemoteStringTask;
import app.finance.query.StatisticsTask;
import app.finance.query.UserAmountTask;
import app.loading.LoadingView2;
import app.remote.api.WithdrawApi;
import app.ui.state.paging.ViewController;
import async.task.TaskRunner;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The finance overview's data (/page/finance), loaded through FinancePresenter: the balance, the
 * finance user, the assets and their summary, the latest income, the auto purchase amount, the
 * withdraw and purchase states, the bank cards, the questionnaire and a card query by routing code.
 */
public class FinanceViewModel extends ViewModel {

    /** Where the questionnaire is asked about (v4/question/isDisplay's "where") when none is given. */
    public static final String QUESTION_WHERE = "finance";

    /**
     * The values questionState takes: applyQuestion sets SHOWN on any successful answer and FAILED
     * on an error, and dismissQuestion sets DISMISSED.
     */
    public static final int QUESTION_UNKNOWN = 0;
    public static final int QUESTION_SHOWN = 1;
    public static final int QUESTION_DISMISSED = 2;
    public static final int QUESTION_FAILED = 3;

    /**
     * The fields fed through load (fundBalance, autoPurchaseAmount, transferInText,
     * transferStateText, record, card) change with setValue on the main thread. The task-fed
     * fields change with postValue, which may be called from any thread.
     */
    public final MutableLiveData<Long> fundBalance = new MutableLiveData<>();
    public final MutableLiveData<FinanceUser> financeUser = new MutableLiveData<>();
    public final MutableLiveData<FinanceStatistic> assetSummary = new MutableLiveData<>();
    public final MutableLiveData<FinanceUserAmount> assets = new MutableLiveData<>();
    public final MutableLiveData<FinanceLastIncome> lastIncome = new MutableLiveData<>();
    public final MutableLiveData<String> autoPurchaseAmount = new MutableLiveData<>();
    public final MutableLiveData<String> transferInText = new MutableLiveData<>();
    public final MutableLiveData<String> transferStateText = new MutableLiveData<>();
    public final MutableLiveData<FinancePurchaseCheck> purchaseState = new MutableLiveData<>();
    public final MutableLiveData<String> withdrawState = new MutableLiveData<>();
    public final MutableLiveData<BankcardManageModel> bankCards = new MutableLiveData<>();
    public final MutableLiveData<FinanceRecordList> record = new MutableLiveData<>();
    public final MutableLiveData<BankcardAccountPre> card = new MutableLiveData<>();
    public final MutableLiveData<FinanceQuestionIsDisplay> questionDisplayData = new MutableLiveData<>();
    public final MutableLiveData<Throwable> questionErrorData = new MutableLiveData<>();
    /**
     * Only load-based calls write here. The task-based loaders never touch it, so their failures
     * do not show up in this field.
     */
    public final MutableLiveData<Throwable> errorData = new MutableLiveData<>();

    /**
     * A plain int, not observable, written from the questionnaire callbacks. Callers read it
     * through getQuestionState rather than being notified of changes.
     */
    public int questionState = QUESTION_UNKNOWN;
    /**
     * The last code given to setRoutingCode or queryCard. Nothing in this class reads it back.
     */
    public String routingCode;
    /** The card query still running, if any (cancelRequests drops it). */
    public Disposable cardQuery;
    /**
     * Collects every Disposable that load returns, so onCleared can stop them all at once. A card
     * query disposed by cancelRequests stays in here until then.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    public MutableLiveData<FinanceQuestionIsDisplay> getQuestionDisplayData() {
        return questionDisplayData;
    }

    public MutableLiveData<Throwable> getQuestionErrorData() {
        return questionErrorData;
    }

    public int getQuestionState() {
        return questionState;
    }

    public void setRoutingCode(String routingCode) {
        this.routingCode = routingCode;
    }

    /** The finance balance in cents (v3/finance/balance). */
    public void loadFundInfo(LoadingView2 loadingView) {
        // The response wrapper's result field goes into fundBalance. On failure, the error goes to
        // errorData and fundBalance keeps its old value.
        load(FinanceRepository.getInstance().getBalance(), loadingView, r -> fundBalance.setValue(r.result));
    }

    public void loadAccounts(LoadingView2 loadingView) {
        // Only success is handled here: the task gets the loading view, and the user it returns is
        // posted to financeUser. errorData is not written.
        TaskRunner.direct().startTask(new CurrentUserTask(loadingView), new CurrentUserTask.Request(),
                new ErrorObserver<CurrentUserTask.Result>() {
                    @Override
                    public void onSuccess(CurrentUserTask.Result result) {
                        financeUser.postValue(result.getUser());
                    }
                });
    }

    public void loadAssetSummary(LoadingView2 loadingView) {
        TaskRunner.direct().startTask(new StatisticsTask(loadingView), new StatisticsTask.Request(),
                new ErrorObserver<StatisticsTask.Result>() {
                    @Override
                    public void onSuccess(StatisticsTask.Result result) {
                        assetSummary.postValue(result.getStatistic());
                    }
                });
    }

    public void loadAssets(LoadingView2 loadingView) {
        TaskRunner.direct().startTask(new UserAmountTask(loadingView), new UserAmountTask.Request(),
                new ErrorObserver<UserAmountTask.Result>() {
                    @Override
                    public void onSuccess(UserAmountTask.Result result) {
                        assets.postValue(result.getAmount());
                    }
                });
    }

    /** The amount kept back from the auto purchase (v3/finance/user/auto/getamount). */
    public void loadAutoPurchase(LoadingView2 loadingView) {
        load(FinanceRepository.getInstance().getAutoAmount(), loadingView, r -> autoPurchaseAmount.setValue(r.result));
    }

    /** The transfer-in entrance text (v3/finance/entrance/text). */
    public void loadTransferIn(LoadingView2 loadingView) {
        load(FinanceRepository.getInstance().getFinanceTips(), loadingView, r -> transferInText.setValue(r.result));
    }

    /** Yesterday's transfer text (v3/finance/purchase/yesterday/text). */
    public void loadTransferState(LoadingView2 loadingView) {
        load(FinanceRepository.getInstance().getYesterdayText(), loadingView, r -> transferStateText.setValue(r.result));
    }

    public void loadPurchaseState(LoadingView2 loadingView) {
        TaskRunner.direct().startTask(new PurchaseCheckTask(loadingView), new PurchaseCheckTask.Request(),
                new ErrorObserver<PurchaseCheckTask.Result>() {
                    @Override
                    public void onSuccess(PurchaseCheckTask.Result result) {
                        purchaseState.postValue(result.getCheck());
                    }
                });
    }

    /** The latest unfinished withdrawal's text. */
    public void loadWithdrawState(LoadingView2 loadingView) {
        TaskRunner.direct().startTask(new RemoteStringTask(loadingView), new RemoteStringTask.Request(),
                new ErrorObserver<RemoteStringTask.Result>() {
                    @Override
                    public void onSuccess(RemoteStringTask.Result result) {
                        withdrawState.postValue(result.getResult().result);
                    }
                });
    }

    /** The merchant's bank cards in use. */
    public void loadBankCards(LoadingView2 loadingView) {
        TaskRunner.direct().startTask(new BankcardListUseCase(loadingView), new BankcardListUseCase.BankcardListParams(1),
                new ErrorObserver<BankcardListUseCase.BankcardListResult>() {
                    @Override
                    public void onSuccess(BankcardListUseCase.BankcardListResult result) {
                        bankCards.postValue(result.getModel());
                    }
                });
    }

    /** The withdraw records from transferId on (v3/finance/withdraw/list). */
    public void loadRecord(LoadingView2 loadingView, long transferId) {
        // The whole FinanceRecordList answer is stored as is, so each call replaces the records
        // rather than appending to them.
        load(FinanceRepository.getInstance().getWithdrawRecords(transferId), loadingView, record::setValue);
    }

    /** The latest income, without a loading view. */
    public void loadOverview() {
        // The task gets no loading view, so no spinner shows while the latest income loads.
        TaskRunner.direct().startTask(new LastIncomeTask(null), new LastIncomeTask.Request(),
                new ErrorObserver<LastIncomeTask.Result>() {
                    @Override
                    public void onSuccess(LastIncomeTask.Result result) {
                        lastIncome.postValue(result.getIncome());
                    }
                });
    }

    /** Asks whether the questionnaire shows (where: null for the finance page's own). */
    public void applyQuestion(String where, ViewController controller) {
        // userId is null when no user is cached or the user has no admin. Both checks are needed,
        // since either getUser() or admin can be null before admin.id is read.
        String userId = UserManager.getInstance().getUser() == null || UserManager.getInstance().getUser().admin == null
                ? null : UserManager.getInstance().getUser().admin.id;
        // The task gets no loading view. Instead, both callbacks hide the controller's loading, so
        // it is cleared on an error as well as on success.
        TaskRunner.direct().startTask(new QuestionDisplayTask(null),
                new QuestionDisplayTask.Request(where == null ? QUESTION_WHERE : where, userId),
                new ErrorObserver<QuestionDisplayTask.Result>() {
                    @Override
                    public void onSuccess(QuestionDisplayTask.Result result) {
                        // questionState changes at once, while questionDisplayData changes only
                        // when the posted value reaches the main thread. A reader in between sees
                        // SHOWN with the old display data.
                        questionState = QUESTION_SHOWN;
                        questionDisplayData.postValue(result.getDisplay());
                        if (controller != null) {
                            controller.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        questionState = QUESTION_FAILED;
                        questionErrorData.postValue(throwable);
                        if (controller != null) {
                            controller.hideLoading();
                        }
                    }
                });
    }

    /**
     * Uses setValue, so it must run on the main thread. Observers of questionDisplayData receive
     * null after a dismissal.
     */
    public void dismissQuestion(ViewController controller) {
        questionState = QUESTION_DISMISSED;
        questionDisplayData.setValue(null);
    }

    /** The card of a routing code (the bank account's pre-check). */
    public void queryCard(String routingCode, LoadingView2 loadingView) {
        // The earlier query is disposed first, so an answer for an older routing code cannot reach
        // card after a new query has started.
        cancelRequests();
        this.routingCode = routingCode;
        // cardQuery keeps this Disposable so that cancelRequests can stop it later.
        cardQuery = load(WithdrawApi.getInstance().getBankAccountPre(routingCode), loadingView, card::setValue);
    }

    /** Drops the card query still running. */
    public void cancelRequests() {
        // The isDisposed check skips a query that has already ended. cardQuery is nulled either
        // way, so a repeated call does nothing.
        if (cardQuery != null && !cardQuery.isDisposed()) {
            cardQuery.dispose();
        }
        cardQuery = null;
    }

    /**
     * Wraps LoadingCalls.load with errorData as the error sink and registers the result in
     * requests. For example, loadAutoPurchase shows the loading view, hides it when the answer
     * reaches the main thread, and then sets autoPurchaseAmount.
     */
    private <T> Disposable load(Observable<T> source, LoadingView2 loadingView, Consumer<? super T> onLoaded) {
        Disposable request = LoadingCalls.load(source, loadingView, onLoaded, errorData::setValue);
        requests.add(request);
        return request;
    }

    @Override
    protected void onCleared() {
        // Disposing the composite also stops the card query, since it was added there too.
        // cardQuery is nulled so it no longer refers to the disposed query.
        requests.dispose();
        cardQuery = null;
        super.onCleared();
    }
}
