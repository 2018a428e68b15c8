/*
 * Presenter that fetches the latest unfinished text from the repository and returns the string
 * response through the base class callback. The request carries nothing. The loading view goes to
 * the base class, and the observer receives this presenter and getView(), overriding only onNext.
 */
package app.finance.query;

import com.brisatix.rennevel.data.model.base.StringResponse;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.data.FinanceRepository;

public class RemoteStringTask extends BaseMvpPresenter<RemoteStringTask.Request, RemoteStringTask.Result> {
    public RemoteStringTask(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void execute(Request request) {
        FinanceRepository
                .getInstance()
                .getLatestUnfinishedText()
                .subscribe(new LoadingObserver<StringResponse>(this, getView()) {
                    @Override
                    public void onNext(StringResponse stringResponse) {
                        RemoteStringTask.this.getCallback().onSuccess(new Result(stringResponse));
                    }
                });
    }

    public static class Request implements ApiCall.Params {
    }

    public static class Result implements ApiCall.Result {
        /**
         * Wraps the whole StringResponse, not just its text, so callers unpack it themselves.
         */
        public final StringResponse result;

        public Result(StringResponse result) {
            this.result = result;
        }

        public StringResponse getResult() {
            return result;
        }
    }
}
