/*
 * Sends an amount and a password to WithdrawApi.getMerchantMaxAvailableWithdrawMoney and returns
 * the LongResponse, wrapped in a WithdrawSubmitResult, through the presenter callback on the main
 * thread. Callers build WithdrawSubmitParams and call execute, and neither value is validated
 * here.
 */
package app.withdraw.query;

import com.brisatix.rennevel.data.model.base.LongResponse;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.remote.api.WithdrawApi;
import app.ui.state.paging.ViewController;
import async.task.ApiCall.Params;
import async.task.ApiCall.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class WithdrawSubmitUseCase extends BaseMvpPresenter<WithdrawSubmitUseCase.WithdrawSubmitParams, WithdrawSubmitUseCase.WithdrawSubmitResult> {

    /**
     * Passes a loading view and a ViewController to the superclass.
     */
    public WithdrawSubmitUseCase(LoadingView2 loadingView, ViewController viewController) {
        super(loadingView, viewController);
    }

    @Override
    public void execute(WithdrawSubmitParams params) {
        // Amount goes first and password second, both read through the static getters, so params
        // must not be null.
        WithdrawApi.getInstance().getMerchantMaxAvailableWithdrawMoney(WithdrawSubmitParams.getAmount(params), WithdrawSubmitParams.getPassword(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<LongResponse>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(LongResponse longResponse) {
                        getCallback().onSuccess(new WithdrawSubmitResult(longResponse));
                    }
                });
    }

    //emit data
    public static class WithdrawSubmitParams implements Params {

        /**
         * An int, so the amount has no fractional part and defaults to 0.
         */
        public int amount;
        /**
         * Kept as a plain public String field for as long as the params object lives.
         */
        public String password;

        public WithdrawSubmitParams(int amount, String password) {
            this.amount = amount;
            this.password = password;
        }

        public static int getAmount(WithdrawSubmitParams params) {
            return params.amount;
        }

        public static String getPassword(WithdrawSubmitParams params) {
            return params.password;
        }
    }

    //result
    public static class WithdrawSubmitResult implements Result {
        /**
         * Public and not final, holding the response as received.
         */
        public LongResponse response;

        public WithdrawSubmitResult(LongResponse longResponse) {
            this.response = longResponse;
        }

        public LongResponse getResponse() {
            return response;
        }
    }
}
