/*
 * Fetches the "yesterday" text from FinanceRepository and delivers it, wrapped in a StringResult,
 * to the task callback. Loading state goes through a LoadingObserver tied to the given loading
 * view. The request type carries no data.
 */
package app.finance.query;

import app.loading.LoadingView2;
import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.data.FinanceRepository;
import com.brisatix.rennevel.data.model.base.StringResponse;

public class StringResponsePresenter extends BaseMvpPresenter<StringResponsePresenter.EmptyRequest, StringResponsePresenter.StringResult> {
    public StringResponsePresenter(LoadingView2 loadingView2) {
        super(loadingView2);
    }

    @Override
    public void perform(EmptyRequest request) {
        // The request object is not read; the repository call takes no arguments.
        FinanceRepository.getInstance().getYesterdayText().subscribe(new LoadingObserver<StringResponse>(this, getView()) {
            @Override
            public void onNext(StringResponse response) {
                getCallback().onSuccess(new StringResult(response));
            }
        });
    }

    public static class StringResult implements ApiCall.Result {
        public final StringResponse response;

        public StringResult(StringResponse response) {
            this.response = response;
        }

        public StringResponse getResponse() {
            return response;
        }
    }

    /**
     * Holds no fields; it exists only to fill the Params type slot of BaseMvpPresenter.
     */
    public static class EmptyRequest implements ApiCall.Params {
    }
}
