/*
 * Presenter that loads the user's finance amount through getUserAmount and returns it, wrapped in
 * a Result, through the base class callback. The request is empty. Every outcome other than onNext
 * is left to LoadingObserver, which is built with this presenter and its view.
 */
package app.finance.query;

import com.brisatix.rennevel.ui.finance.domain.model.FinanceUserAmount;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.data.FinanceRepository;

public class UserAmountTask extends BaseMvpPresenter<UserAmountTask.Request, UserAmountTask.Result> {
    public UserAmountTask(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void execute(Request request) {
        FinanceRepository
                .getInstance()
                .getUserAmount()
                .subscribe(new LoadingObserver<FinanceUserAmount>(this, getView()) {
                    @Override
                    public void onNext(FinanceUserAmount financeUserAmount) {
                        UserAmountTask.this.getCallback().onSuccess(new Result(financeUserAmount));
                    }
                });
    }

    public static class Request implements ApiCall.Params {
    }

    public static class Result implements ApiCall.Result {
        /**
         * The amount object as emitted, with no conversion.
         */
        public final FinanceUserAmount amount;

        public Result(FinanceUserAmount amount) {
            this.amount = amount;
        }

        public FinanceUserAmount getAmount() {
            return amount;
        }
    }
}
