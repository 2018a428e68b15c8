/*
 * Calls TradeManageApi.closeAcrossStoreRefund and reports completion through an empty Response2.
 * Neither Request nor Response2 carries any data.
 */
package app.remote.usecase;

import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.model.FinanceModule;
import app.remote.api.TradeManageApi;

public class RefreshUseCase extends BaseMvpPresenter<RefreshUseCase.Request, RefreshUseCase.Response2> {

    public static class Request implements ApiCall.Params {

    }

    public static class Response2 implements ApiCall.Result {

    }


    @Override
    public void execute(Request request) {
        TradeManageApi.getInstance().closeAcrossStoreRefund().subscribe(new LoadingObserver<FinanceModule>(this) {
            @Override
            public void onNext(FinanceModule result) {
                // The FinanceModule result is dropped, so the callback only learns that a value
                // arrived.
                getCallback().onSuccess(new Response2());
            }
        });
    }
}
