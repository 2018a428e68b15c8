/*
 * Presenter that loads the last income record through the repository's getLastIncome and passes it
 * to the base class callback inside a Result. No parameters are read from the request. The
 * observer receives this presenter and its view, and only its success path is overridden.
 */
package app.finance.query;

import com.brisatix.rennevel.data.model.finance.FinanceLastIncome;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.data.FinanceRepository;

public class LastIncomeTask extends BaseMvpPresenter<LastIncomeTask.Request, LastIncomeTask.Result> {
    public LastIncomeTask(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void execute(Request request) {
        FinanceRepository
                .getInstance()
                .getLastIncome()
                .subscribe(new LoadingObserver<FinanceLastIncome>(this, getView()) {
                    @Override
                    public void onNext(FinanceLastIncome lastIncome) {
                        LastIncomeTask.this.getCallback().onSuccess(new Result(lastIncome));
                    }
                });
    }

    /**
     * Empty marker type that the base class generics require.
     */
    public static class Request implements ApiCall.Params {
    }

    public static class Result implements ApiCall.Result {
        public final FinanceLastIncome income;

        public Result(FinanceLastIncome income) {
            this.income = income;
        }

        public FinanceLastIncome getIncome() {
            return income;
        }
    }
}
