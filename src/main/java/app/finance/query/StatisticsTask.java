/*
 * Presenter that loads the finance statistic through the repository's getStatistic and passes it,
 * wrapped in a Result, to the base class callback. With an empty request there are no inputs to
 * validate. LoadingObserver receives this presenter and its view, and only onNext is overridden.
 */
package app.finance.query;

import com.brisatix.rennevel.data.model.finance.FinanceStatistic;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.data.FinanceRepository;

public class StatisticsTask extends BaseMvpPresenter<StatisticsTask.Request, StatisticsTask.Result> {
    public StatisticsTask(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void execute(Request request) {
        FinanceRepository
                .getInstance()
                .getStatistic()
                .subscribe(new LoadingObserver<FinanceStatistic>(this, getView()) {
                    @Override
                    public void onNext(FinanceStatistic financeStatistic) {
                        StatisticsTask.this.getCallback().onSuccess(new Result(financeStatistic));
                    }
                });
    }

    public static class Request implements ApiCall.Params {
    }

    public static class Result implements ApiCall.Result {
        /**
         * A final reference to the statistic as emitted; no copy is made.
         */
        public final FinanceStatistic statistic;

        public Result(FinanceStatistic statistic) {
            this.statistic = statistic;
        }

        public FinanceStatistic getStatistic() {
            return statistic;
        }
    }
}
