/*
 * Fetches today's withdraw detail from WithdrawApi as a WithdrawUsedCount and delivers it, wrapped
 * in a WithdrawUsedCountResult, to the presenter callback on the main thread.
 */
package app.withdraw.query;

import com.brisatix.rennevel.ui.finance.withdraw.domain.model.WithdrawUsedCount;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.remote.api.WithdrawApi;
import async.task.ApiCall.Params;
import async.task.ApiCall.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 本日已使用次数
 */
public class WithdrawUsedCountUseCase extends BaseMvpPresenter<WithdrawUsedCountUseCase.WithdrawUsedCountParams, WithdrawUsedCountUseCase.WithdrawUsedCountResult> {

    /**
     * Only a loading view reaches the superclass.
     */
    public WithdrawUsedCountUseCase(LoadingView2 loadingView) {
        super(loadingView);
    }

    /**
     * params is not read. The observer built here gets the presenter and its view but no data
     * view, unlike most other use cases here.
     */
    @Override
    public void execute(WithdrawUsedCountParams params) {
        //本日已使用次数
        WithdrawApi.getInstance().getTodayWithdrawDetail()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<WithdrawUsedCount>(this, getView()) {
                    @Override
                    public void onNext(WithdrawUsedCount count) {
                        getCallback().onSuccess(new WithdrawUsedCountResult(count));
                    }
                });
    }

    //emit data
    public static class WithdrawUsedCountParams implements Params {

    }

    //result
    public static class WithdrawUsedCountResult implements Result {
        /**
         * Final field holding the count object exactly as returned.
         */
        public final WithdrawUsedCount count;

        public WithdrawUsedCountResult(WithdrawUsedCount count) {
            this.count = count;
        }

        public WithdrawUsedCount getCount() {
            return count;
        }
    }
}
