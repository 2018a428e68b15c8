/*
 * Requests the account balance from WithdrawApi and passes it, wrapped in a BalanceResult, to the
 * presenter callback on the Android main thread. BalanceParams has no fields and execute never
 * reads its argument, so any instance, or null, leads to the same request.
 */
package app.withdraw.query;

import com.brisatix.rennevel.ui.finance.withdraw.domain.model.Balance;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.remote.api.WithdrawApi;
import app.ui.state.paging.ViewController;
import async.task.ApiCall.Params;
import async.task.ApiCall.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 账户余额
 */
public class BalanceUseCase extends BaseMvpPresenter<BalanceUseCase.BalanceParams, BalanceUseCase.BalanceResult> {

    /**
     * Passes both a loading view and a ViewController to the superclass.
     */
    public BalanceUseCase(LoadingView2 loadingView, ViewController viewController) {
        super(loadingView, viewController);
    }

    @Override
    public void execute(BalanceParams balanceParams) {
        //账户余额
        WithdrawApi.getInstance().getBalance()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<Balance>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(Balance balance) {
                        // The Balance object is handed over exactly as received, and BalanceResult
                        // keeps it in a final field.
                        getCallback().onSuccess(new BalanceResult(balance));
                    }
                });

    }

    //emit data
    public static class BalanceParams implements Params {

    }

    //result
    public static class BalanceResult implements Result {
        public final Balance balance;

        public BalanceResult(Balance balance) {
            this.balance = balance;
        }

        public Balance getBalance() {
            return balance;
        }
    }
}
