/*
 * Presenter that calls the repository's openAutoPurchase with the current session token and
 * returns the boolean response through the base class callback. It has the same structure as
 * BooleanQueryTask, which calls closeAutoPurchase instead. The token is read from UserManager when
 * execute runs and is not stored in the request.
 */
package app.finance.query;

import com.brisatix.rennevel.data.model.base.BooleanResponse;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.data.FinanceRepository;
import app.cache.local.UserManager;

public class EnabledCheckTask extends BaseMvpPresenter<EnabledCheckTask.Request, EnabledCheckTask.Result> {
    public EnabledCheckTask(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void execute(Request request) {
        FinanceRepository
                .getInstance()
                .openAutoPurchase(UserManager.getInstance().getSessionToken())
                .subscribe(new LoadingObserver<BooleanResponse>(this, getView()) {
                    @Override
                    public void onNext(BooleanResponse response) {
                        EnabledCheckTask.this.getCallback().onSuccess(new Result(response));
                    }
                });
    }

    /**
     * Empty marker; the only input is the session token.
     */
    public static class Request implements ApiCall.Params {
    }

    public static class Result implements ApiCall.Result {
        public final BooleanResponse response;

        public Result(BooleanResponse response) {
            this.response = response;
        }

        public BooleanResponse getResponse() {
            return response;
        }
    }
}
