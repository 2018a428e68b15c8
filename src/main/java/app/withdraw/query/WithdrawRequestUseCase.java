/*
 * Asks WithdrawApi to calculate a withdraw fee for an account id and a count, and delivers the
 * LongResponse, wrapped in a WithdrawRequestResult, to the presenter callback on the main thread.
 * The caller fills WithdrawRequestParams and calls execute, and each call starts its own request.
 */
package app.withdraw.query;

import com.brisatix.rennevel.data.model.base.LongResponse;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.ui.state.paging.ViewController;
import app.remote.api.WithdrawApi;
import async.task.ApiCall.Params;
import async.task.ApiCall.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class WithdrawRequestUseCase extends BaseMvpPresenter<WithdrawRequestUseCase.WithdrawRequestParams, WithdrawRequestUseCase.WithdrawRequestResult> {

    /**
     * Needs a loading view and a ViewController for the superclass.
     */
    public WithdrawRequestUseCase(LoadingView2 loadingView, ViewController viewController) {
        super(loadingView, viewController);
    }

    @Override
    public void execute(WithdrawRequestParams params) {
        // Account id goes first and count second, both read from params as stored. A null account
        // id or a zero or negative count is sent unchecked.
        WithdrawApi.getInstance().calculateWithdrawFee(WithdrawRequestParams.getAccountId(params), WithdrawRequestParams.getCount(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<LongResponse>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(LongResponse longResponse) {
                        getCallback().onSuccess(new WithdrawRequestResult(longResponse));
                    }
                });
    }

    //emit data
    public static class WithdrawRequestParams  implements Params {

        public String accountId;
        /**
         * Primitive int, so the count defaults to 0 and cannot be null.
         */
        public int count;

        public WithdrawRequestParams(String accountId, int count) {
            this.accountId = accountId;
            this.count = count;
        }

        public static String getAccountId(WithdrawRequestParams params) {
            return params.accountId;
        }

        public static int getCount(WithdrawRequestParams params) {
            return params.count;
        }
    }

    //result
    public static class WithdrawRequestResult implements Result {
        /**
         * Public and mutable, holding the API response as received.
         */
        public LongResponse response;
        public WithdrawRequestResult(LongResponse response) {
            this.response = response;
        }

        public LongResponse getResponse() {
            return response;
        }
    }
}
