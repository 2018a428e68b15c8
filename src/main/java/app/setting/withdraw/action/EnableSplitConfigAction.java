/*
 * Asks WithdrawRepository to enable the merchant withdraw split config, moves delivery to the
 * Android main thread, and hands the raw response to the callback as an EnableSplitConfigResult.
 * LoadingObserver is built from this action, its view and its data view, and it receives the rest
 * of the stream's events.
 */
package app.setting.withdraw.action;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.setting.withdraw.service.WithdrawRepository;
import async.task.ApiCall;
import app.loading.LoadingView2;

public class EnableSplitConfigAction extends BaseMvpPresenter<EnableSplitConfigAction.EnableSplitConfigParams, EnableSplitConfigAction.EnableSplitConfigResult> {

    public EnableSplitConfigAction(LoadingView2 view) {
        super(view);
    }

    @Override
    public void perform(EnableSplitConfigParams params) {
        // The argument is fixed at true. The params object has no fields and is not read.
        WithdrawRepository.getInstance().enableSplitConfig(true)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<Object>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(Object o) {
                        EnableSplitConfigAction.this.getCallback().onSuccess(new EnableSplitConfigResult(o));
                    }
                });

    }

    /**
     * Empty type that exists only to satisfy the ApiCall parameter slot.
     */
    public static class EnableSplitConfigParams implements ApiCall.Params {
    }

    public static class EnableSplitConfigResult implements ApiCall.Result {
        public Object result;

        public EnableSplitConfigResult(Object result) {
            this.result = result;
        }

        public Object getResult() {
            return result;
        }
    }
}
