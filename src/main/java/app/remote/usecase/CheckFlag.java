/*
 * Asks the trade-management API for the across-store refund status and reports it as a boolean
 * through the use-case callback, passing the given loading view to the observer. The request
 * object carries no data, and execute ignores it.
 */
package app.remote.usecase;

import com.brisatix.rennevel.data.model.base.IntegerResponse;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.remote.api.TradeManageApi;
import async.task.ApiCall;

/**
 * 检查flag是否开通
 */
public class CheckFlag extends BaseMvpPresenter<CheckFlag.CheckFlagRequest, CheckFlag.CheckFlagResult> {

    public CheckFlag(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(CheckFlagRequest checkFlagRequest) {

        TradeManageApi.getInstance().queryAcrossStoreRefundStatus()
                .subscribe(new LoadingObserver<IntegerResponse>(this, getView()) {
                    @Override
                    public void onNext(IntegerResponse response) {

                        int status = response.getResult();

                        // Only a status of exactly 1 counts as enabled, so 0, 2 or any other value
                        // gives false.
                        CheckFlag.this.getUseCaseCallback().onSuccess(new CheckFlagResult(status == 1));
                    }
                });
    }

    public static class CheckFlagRequest implements ApiCall.Params {

    }

    public static class CheckFlagResult implements ApiCall.Result {
        private boolean enabled;

        public CheckFlagResult(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

}
