/*
 * Loads the D+0 fee rate from WithdrawApi with no inputs and reports it through the presenter
 * callback on the main thread as a D0FeeRateResult.
 */
package app.withdraw.query;

import com.brisatix.rennevel.ui.finance.withdraw.domain.model.D0FeeRate;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.remote.api.WithdrawApi;
import async.task.ApiCall.Params;
import async.task.ApiCall.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * D+0费率
 */
public class D0FeeRateUseCase extends BaseMvpPresenter<D0FeeRateUseCase.D0FeeRateParams, D0FeeRateUseCase.D0FeeRateResult> {

    /**
     * Only a loading view is given to the superclass.
     */
    public D0FeeRateUseCase(LoadingView2 loadingView) {
        super(loadingView);
    }

    /**
     * The params argument is never read, so an empty D0FeeRateParams and null lead to the same
     * request.
     */
    @Override
    public void execute(D0FeeRateParams d0FeeRateParams) {
        //d0费率
        WithdrawApi.getInstance().getD0FeeRate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<D0FeeRate>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(D0FeeRate feeRate) {
                        // The rate is wrapped without change, and D0FeeRateResult exposes it
                        // through a final field and getRate.
                        getCallback().onSuccess(new D0FeeRateResult(feeRate));
                    }
                });

    }

    //emit data
    public static class D0FeeRateParams implements Params {

    }

    //result
    public static class D0FeeRateResult implements Result {
        public final D0FeeRate rate;

        public D0FeeRateResult(D0FeeRate rate) {
            this.rate = rate;
        }

        public D0FeeRate getRate() {
            return rate;
        }
    }
}
