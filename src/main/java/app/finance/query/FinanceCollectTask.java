/*
 * Presenter that fetches the collect-main data through the repository's getCollectMain and returns
 * it through the base class callback. The request carries no parameters. The constructor's loading
 * view and getView() go to LoadingObserver, and this class overrides only onNext, so every path
 * other than success is left to that observer.
 */
package app.finance.query;

import com.brisatix.rennevel.data.model.finance.FinanceCollectMain;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.data.FinanceRepository;

public class FinanceCollectTask extends BaseMvpPresenter<FinanceCollectTask.Request, FinanceCollectTask.Result> {
    public FinanceCollectTask(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void execute(Request request) {
        FinanceRepository
                .getInstance()
                .getCollectMain()
                .subscribe(new LoadingObserver<FinanceCollectMain>(this, getView()) {
                    @Override
                    public void onNext(FinanceCollectMain financeCollectMain) {
                        FinanceCollectTask.this.getCallback().onSuccess(new Result(financeCollectMain));
                    }
                });
    }

    public static class Request implements ApiCall.Params {
    }

    public static class Result implements ApiCall.Result {
        /**
         * Set once from onNext; the reference is final, so a Result always points at the object it
         * was built with.
         */
        public final FinanceCollectMain collect;

        public Result(FinanceCollectMain collect) {
            this.collect = collect;
        }

        public FinanceCollectMain getCollect() {
            return collect;
        }
    }
}
