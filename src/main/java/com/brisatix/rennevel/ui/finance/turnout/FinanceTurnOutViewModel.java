package com.brisatix.rennevel.ui.finance.turnout;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.data.model.finance.FinanceMaxMoney;
import com.brisatix.rennevel.data.model.finance.FinanceWithdrawMode;
import com.brisatix.rennevel.http.model.AllowWithdraw;
import com.brisatix.rennevel.ui.finance.LoadingCalls;
import com.brisatix.rennevel.ui.finance.card.domain.model.BankcardManageModel;
import com.brisatix.rennevel.ui.finance.domain.model.WithdrawDepositResult;

import java.util.List;

import app.bankcard.action.BankcardListUseCase;
import app.base.ErrorObserver;
import app.finance.data.FinanceRepository;
import app.loading.LoadingView2;
import app.ui.state.paging.ViewController;
import async.task.TaskRunner;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * Turning money out of finance (WithdrawTurnOutPresenter): the finance balance, the withdraw modes
 * and the chosen one, the bank card it goes to, the server's check of an amount, the arrival time
 * and the withdrawal itself. Amounts are in cents.
 */
public class FinanceTurnOutViewModel extends ViewModel {

    /** Answers of a request with an arrival time (epoch milliseconds). */
    public interface ArrivalTimeCallback {
        void onArrivalTime(Long arrivalTime);
    }

    public final MutableLiveData<Long> balanceResult = new MutableLiveData<>();
    public final MutableLiveData<Long> balance = new MutableLiveData<>();
    public final MutableLiveData<List<FinanceWithdrawMode>> withdrawModes = new MutableLiveData<>();
    public final MutableLiveData<String> selectedWithdrawMode = new MutableLiveData<>();
    public final MutableLiveData<Integer> withdrawModeRefresh = new MutableLiveData<>();
    public final MutableLiveData<FinanceMaxMoney> maxMoney = new MutableLiveData<>();
    public final MutableLiveData<Long> arrivalTime = new MutableLiveData<>();
    public final MutableLiveData<List<BankcardManageModel.RecordsBean>> bankcards = new MutableLiveData<>();
    public final MutableLiveData<BankcardManageModel.RecordsBean> selectedBankcard = new MutableLiveData<>();
    public final MutableLiveData<AllowWithdraw> allowWithdraw = new MutableLiveData<>();
    public final MutableLiveData<Throwable> withdrawError = new MutableLiveData<>();
    public final MutableLiveData<WithdrawDepositResult> withdrawResult = new MutableLiveData<>();

    public int withdrawFlowType;
    public String formattedAmount;
    public long amountInCents;
    public String inputAmount;

    public MutableLiveData<Long> getBalanceResult() {
        return balanceResult;
    }

    public MutableLiveData<Long> getBalance() {
        return balance;
    }

    public MutableLiveData<Integer> getWithdrawModeRefresh() {
        return withdrawModeRefresh;
    }

    public MutableLiveData<BankcardManageModel.RecordsBean> getSelectedBankcard() {
        return selectedBankcard;
    }

    public MutableLiveData<AllowWithdraw> getAllowWithdraw() {
        return allowWithdraw;
    }

    public MutableLiveData<Throwable> getWithdrawError() {
        return withdrawError;
    }

    public MutableLiveData<WithdrawDepositResult> getWithdrawResult() {
        return withdrawResult;
    }

    public int getWithdrawFlowType() {
        return withdrawFlowType;
    }

    public void setWithdrawFlowType(int withdrawFlowType) {
        this.withdrawFlowType = withdrawFlowType;
    }

    public void setFormattedAmount(String formattedAmount) {
        this.formattedAmount = formattedAmount;
    }

    public long getAmountInCents() {
        return amountInCents;
    }

    public void setAmountInCents(long amountInCents) {
        this.amountInCents = amountInCents;
    }

    public void setInputAmount(String inputAmount) {
        this.inputAmount = inputAmount;
    }

    /** The amount as the confirm dialog shows it (two decimals). */
    public String getWithdrawAmountText() {
        return formattedAmount;
    }

    /** The finance balance (v3/finance/balance), posted to balanceResult. */
    public void loadWithdrawInfo(LoadingView2 loadingView) {
        load(FinanceRepository.getInstance().getBalance(), loadingView, r -> balanceResult.setValue(r.result == null ? 0L : r.result));
    }

    /** The withdraw modes (v3/finance/withdraw/modes). */
    public void loadTurnOutInfo(LoadingView2 loadingView) {
        load(FinanceRepository.getInstance().getWithdrawModes(), loadingView, withdrawModes::setValue);
    }

    public void refresh(LoadingView2 loadingView) {
        loadWithdrawInfo(loadingView);
        loadTurnOutInfo(loadingView);
    }

    /** The most that can be turned out in this flow (v3/finance/withdraw/maxmoney). */
    public void fetchWithdrawMode(LoadingView2 loadingView, int withdrawFlowType) {
        load(FinanceRepository.getInstance().getWithdrawMaxMoney(withdrawFlowType), loadingView, maxMoney::setValue);
    }

    /** Chooses a mode of a flow; its figures are then fetched again (withdrawModeRefresh). */
    public void selectWithdrawMode(int withdrawFlowType, String mode, LoadingView2 loadingView) {
        this.withdrawFlowType = withdrawFlowType;
        selectedWithdrawMode.setValue(mode);
        withdrawModeRefresh.setValue(withdrawFlowType);
    }

    /** The bank cards of this status; the first one is selected when none is. */
    public void fetchBankcardList(int status, LoadingView2 loadingView, ViewController viewController) {
        TaskRunner.direct().startTask(new BankcardListUseCase(loadingView, viewController),
                new BankcardListUseCase.BankcardListParams(status),
                new ErrorObserver<BankcardListUseCase.BankcardListResult>() {
                    @Override
                    public void onSuccess(BankcardListUseCase.BankcardListResult result) {
                        List<BankcardManageModel.RecordsBean> cards = result.getModel().getRecords();
                        bankcards.postValue(cards);
                        if (selectedBankcard.getValue() == null && cards != null && !cards.isEmpty()) {
                            selectedBankcard.postValue(cards.get(0));
                        }
                    }
                });
    }

    /** The server's check of an amount (cents, as text) in this flow. */
    public void checkAllowWithdraw(int withdrawFlowType, String amount, LoadingView2 loadingView) {
        load(FinanceRepository.getInstance().checkWithdrawAllowed(withdrawFlowType, amount), loadingView, allowWithdraw::setValue);
    }

    /** When the amount would arrive (v3/finance/withdraw/eta): to callback, else to arrivalTime. */
    public void fetchArrivalTime(List<FinanceWithdrawMode> modes, int withdrawFlowType, String amount,
                                 LoadingView2 loadingView, ArrivalTimeCallback callback) {
        load(FinanceRepository.getInstance().getWithdrawEta(withdrawFlowType, amount), loadingView, r -> {
            if (callback != null) {
                callback.onArrivalTime(r.result);
            } else {
                arrivalTime.setValue(r.result);
            }
        });
    }

    public void withdraw(int withdrawFlowType, long amount, LoadingView2 loadingView) {
        load(FinanceRepository.getInstance().submitWithdraw(withdrawFlowType, amount), loadingView, withdrawResult::setValue);
    }

    /** Errors go to withdrawError, where the presenter shows the server's message. */
    private <T> void load(Observable<T> source, LoadingView2 loadingView, Consumer<? super T> onLoaded) {
        LoadingCalls.load(source, loadingView, onLoaded, withdrawError::setValue);
    }
}
