/*
 * Requests withdraw advice for a timestamp and a mode from WithdrawApi, then hands the
 * WithdrawAdvice back, wrapped in a WithdrawAdviceResult, through the presenter callback on the
 * main thread. Callers build WithdrawAdviceParams with both values and then call execute.
 */
package app.withdraw.query;

import com.brisatix.rennevel.ui.finance.withdraw.domain.model.WithdrawAdvice;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.remote.api.WithdrawApi;
import app.ui.state.paging.ViewController;
import async.task.ApiCall.Params;
import async.task.ApiCall.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 账务建议
 */
public class WithdrawAdviceUseCase extends BaseMvpPresenter<WithdrawAdviceUseCase.WithdrawAdviceParams, WithdrawAdviceUseCase.WithdrawAdviceResult> {

    /**
     * Gives the superclass both a loading view and a ViewController.
     */
    public WithdrawAdviceUseCase(LoadingView2 loadingView, ViewController viewController) {
        super(loadingView, viewController);
    }

    @Override
    public void execute(WithdrawAdviceParams params) {
        // Passes the timestamp as a long and the mode as an int, in that order, exactly as stored
        // and with no range check.
        WithdrawApi.getInstance().getWithDrawAdvice(WithdrawAdviceParams.getTimestamp(params), WithdrawAdviceParams.getMode(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<WithdrawAdvice>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(WithdrawAdvice withdrawAdvice) {
                        getCallback().onSuccess(new WithdrawAdviceResult(withdrawAdvice));
                    }
                });
    }


    //emit data
    public static class WithdrawAdviceParams implements Params {

        /**
         * These are primitives, so an unset timestamp or mode is 0, never null.
         */
        public long timestamp;
        public int mode;

        public WithdrawAdviceParams(long timestamp, int mode) {
            this.timestamp = timestamp;
            this.mode = mode;
        }

        /**
         * The static getters read the fields of the params passed in, so a null params throws
         * NullPointerException.
         */
        public static long getTimestamp(WithdrawAdviceParams params) {
            return params.timestamp;
        }

        public static int getMode(WithdrawAdviceParams params) {
            return params.mode;
        }
    }

    //result
    public static class WithdrawAdviceResult implements Result {
        /**
         * Not final, so the advice can be reassigned after construction.
         */
        public WithdrawAdvice advice;

        public WithdrawAdviceResult(WithdrawAdvice withdrawAdvice) {
            this.advice = withdrawAdvice;
        }

        public WithdrawAdvice getAdvice() {
            return advice;
        }
    }
}
