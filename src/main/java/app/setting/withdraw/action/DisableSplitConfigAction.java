/*
 * Asks WithdrawRepository to disable the merchant withdraw split config, moves delivery to the
 * Android main thread, and hands the raw response to the callback as a DisableSplitConfigResult.
 * LoadingObserver is built from this action, its view and its data view, and it receives the rest
 * of the stream's events.
 */
package app.setting.withdraw.action;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.setting.withdraw.service.WithdrawRepository;
import async.task.ApiCall;
import app.loading.LoadingView2;

public class DisableSplitConfigAction extends BaseMvpPresenter<DisableSplitConfigAction.DisableSplitConfigParams, DisableSplitConfigAction.DisableSplitConfigResult> {

    public DisableSplitConfigAction(LoadingView2 view) {
        super(view);
    }

    @Override
    public void perform(DisableSplitConfigParams params) {
        // The argument is fixed at false. The params object has no fields and is not read.
        WithdrawRepository.getInstance().disableSplitConfig(false)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<Object>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(Object o) {
                        DisableSplitConfigAction.this.getCallback().onSuccess(new DisableSplitConfigResult(o));
                    }
                });

    }

    /**
     * Empty type that exists only to satisfy the ApiCall parameter slot.
     */
    public static class DisableSplitConfigParams implements ApiCall.Params {
    }

    public static class DisableSplitConfigResult implements ApiCall.Result {
        public Object result;

        public DisableSplitConfigResult(Object result) {
            this.result = result;
        }

        public Object getResult() {
            return result;
        }
    }
}
