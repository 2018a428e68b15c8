/*
 * Fetches the merchant's available withdraw modes from WithdrawApi and passes the list unchanged,
 * wrapped in a WithdrawModeResult, to the presenter callback on the main thread. It offers both a
 * no-argument constructor and one that takes a loading view and a ViewController.
 */
package app.withdraw.query;

import com.brisatix.rennevel.http.model.WithdrawMode;

import java.util.List;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.remote.api.WithdrawApi;
import app.ui.state.paging.ViewController;
import async.task.ApiCall.Params;
import async.task.ApiCall.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 提现模式
 */
public class WithdrawModeUseCase extends BaseMvpPresenter<WithdrawModeUseCase.WithdrawModeParams, WithdrawModeUseCase.WithdrawModeResult> {

    /**
     * Leaves superclass setup to the superclass no-argument constructor, so no loading view or
     * ViewController is given.
     */
    public WithdrawModeUseCase() {
    }

    public WithdrawModeUseCase(LoadingView2 loadingView, ViewController viewController) {
        super(loadingView, viewController);
    }

    @Override
    public void execute(WithdrawModeParams withdrawModeParams) {
        //提现模式
        WithdrawApi.getInstance().getMerchantAvailableWithdrawMode()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<List<WithdrawMode>>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(List<WithdrawMode> withdrawModes) {
                        // The list is neither filtered nor checked, so an empty list is delivered
                        // as is, unlike the type 1 scans in the speed withdraw use cases.
                        getCallback().onSuccess(new WithdrawModeResult(withdrawModes));
                    }
                });
    }

    //emit data
    public static class WithdrawModeParams implements Params {

    }

    //result
    public static class WithdrawModeResult implements Result {
        /**
         * Holds the same list reference the API emitted.
         */
        public List<WithdrawMode> modes;

        public WithdrawModeResult(List<WithdrawMode> withdrawModes) {
            this.modes = withdrawModes;
        }

        public List<WithdrawMode> getModes() {
            return modes;
        }
    }
}
