/*
 * Checks through WithdrawApi how much can be withdrawn and hands the WithdrawAble, wrapped in a
 * WithdrawableAmountResult, to the presenter callback on the main thread. No constructor is
 * declared, so the superclass no-argument constructor is used.
 */
package app.withdraw.query;

import com.brisatix.rennevel.ui.finance.withdraw.domain.model.WithdrawAble;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.WithdrawApi;
import async.task.ApiCall.Params;
import async.task.ApiCall.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 可提现金额
 */
public class WithdrawableAmountUseCase extends BaseMvpPresenter<WithdrawableAmountUseCase.WithdrawableAmountParams, WithdrawableAmountUseCase.WithdrawableAmountResult> {

    /**
     * The params argument is ignored, and the observer is built from the presenter alone, without
     * a view or data view.
     */
    @Override
    public void execute(WithdrawableAmountParams params) {
        //可提现金额
        WithdrawApi.getInstance().checkWithdrawAble()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<WithdrawAble>(this) {
                    @Override
                    public void onNext(WithdrawAble withdrawAble) {
                        getCallback().onSuccess(new WithdrawableAmountResult(withdrawAble));
                    }
                });

    }

    //emit data
    public static class WithdrawableAmountParams implements Params {

    }

    //result
    public static class WithdrawableAmountResult implements Result {
        /**
         * Final, so the result always returns the object it was built with.
         */
        public final WithdrawAble withdrawable;

        public WithdrawableAmountResult(WithdrawAble withdrawable) {
            this.withdrawable = withdrawable;
        }

        public WithdrawAble getWithdrawable() {
            return withdrawable;
        }
    }
}
