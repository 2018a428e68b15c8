/*
 * Calls the trade-management endpoint that opens across-store refund and, on a response, reports
 * an empty SessionRefreshResult through the use-case callback. The request object carries no data
 * and the returned FinanceModule is not read, so callers learn only that a response arrived.
 */
package app.remote.usecase;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.model.FinanceModule;
import app.remote.api.TradeManageApi;
import async.task.ApiCall;

public class SessionRefresh extends BaseMvpPresenter<SessionRefresh.SessionRefreshRequest, SessionRefresh.SessionRefreshResult> {

    @Override
    public void execute(SessionRefreshRequest sessionRefreshRequest) {

        TradeManageApi.getInstance().openAcrossStoreRefund()
                .subscribe(new LoadingObserver<FinanceModule>(this) {
                    @Override
                    public void onNext(FinanceModule module) {

                        SessionRefresh.this.getUseCaseCallback().onSuccess(new SessionRefreshResult());
                    }
                });
    }

    public static class SessionRefreshResult implements ApiCall.Result {
    }

    public static class SessionRefreshRequest implements ApiCall.Params {

    }

}
