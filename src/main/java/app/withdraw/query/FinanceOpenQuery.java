/*
 * Query presenter that fetches the withdraw finance state as IsOpenFinanceInWithdraw through
 * getWithdrawFinance and passes it to the callback on the main thread. It takes no parameters.
 */
package app.withdraw.query;

import com.brisatix.rennevel.ui.finance.withdraw.domain.model.IsOpenFinanceInWithdraw;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.WithdrawApi;
import async.task.ApiCall;

public class FinanceOpenQuery extends BaseMvpPresenter<FinanceOpenQuery.FinanceOpenParams, FinanceOpenQuery.FinanceOpenResult> {
    @Override
    public void perform(FinanceOpenParams params) {
        // Each emitted value becomes a new FinanceOpenResult. Because of observeOn on the main
        // thread, the callback can update views directly.
        WithdrawApi.getInstance().getWithdrawFinance()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<IsOpenFinanceInWithdraw>(this,getView(),getDataView()){
                    @Override
                    public void onNext(IsOpenFinanceInWithdraw result) {
                        FinanceOpenQuery.this.getCallback().onSuccess(new FinanceOpenResult(result));
                    }
                });
    }

    /**
     * Empty because getWithdrawFinance is called without arguments.
     */
    public static class FinanceOpenParams implements ApiCall.Params {

    }

    public static class FinanceOpenResult implements ApiCall.Result {
        public IsOpenFinanceInWithdraw status;

        public FinanceOpenResult(IsOpenFinanceInWithdraw status) {
            this.status = status;
        }

        public IsOpenFinanceInWithdraw getStatus() {
            return status;
        }
    }
}
