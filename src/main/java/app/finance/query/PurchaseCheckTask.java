/*
 * Presenter that runs the repository's withdraw purchase check and returns the check result
 * through the base class callback. The request is empty and the call takes no arguments.
 * LoadingObserver receives this presenter and its view, and only onNext is overridden, to wrap the
 * result and forward it.
 */
package app.finance.query;

import com.brisatix.rennevel.data.model.finance.FinancePurchaseCheck;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.data.FinanceRepository;

public class PurchaseCheckTask extends BaseMvpPresenter<PurchaseCheckTask.Request, PurchaseCheckTask.Result> {
    public PurchaseCheckTask(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void execute(Request request) {
        FinanceRepository
                .getInstance()
                .checkWithdrawPurchase()
                .subscribe(new LoadingObserver<FinancePurchaseCheck>(this, getView()) {
                    @Override
                    public void onNext(FinancePurchaseCheck financePurchaseCheck) {
                        PurchaseCheckTask.this.getCallback().onSuccess(new Result(financePurchaseCheck));
                    }
                });
    }

    public static class Request implements ApiCall.Params {
    }

    public static class Result implements ApiCall.Result {
        /**
         * The check exactly as emitted; interpreting its fields is left to the callback.
         */
        public final FinancePurchaseCheck check;

        public Result(FinancePurchaseCheck check) {
            this.check = check;
        }

        public FinancePurchaseCheck getCheck() {
            return check;
        }
    }
}
