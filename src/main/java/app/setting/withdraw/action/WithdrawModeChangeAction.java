/*
 * Submits a withdraw mode change. perform takes the WithdrawModeChangeRequest out of the params,
 * passes it unchanged to WithdrawRepository, switches to the Android main thread, and wraps each
 * response object in a WithdrawModeChangeResult for the callback. LoadingObserver is built from
 * this action, its view and its data view, and it handles the stream's other events.
 */
package app.setting.withdraw.action;

import com.brisatix.rennevel.data.model.WithdrawModeChangeRequest;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.setting.withdraw.service.WithdrawRepository;
import async.task.ApiCall;
import app.loading.LoadingView2;

public class WithdrawModeChangeAction extends BaseMvpPresenter<WithdrawModeChangeAction.WithdrawModeChangeParams, WithdrawModeChangeAction.WithdrawModeChangeResult> {

    public WithdrawModeChangeAction(LoadingView2 view) {
        super(view);
    }

    @Override
    public void perform(WithdrawModeChangeParams params) {
        // The request object is forwarded as is. A null params throws in the getter before any
        // call is made.
        WithdrawRepository.getInstance().changeWithdrawMode(WithdrawModeChangeParams.getRequest(params))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<Object>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(Object o) {
                        WithdrawModeChangeAction.this.getCallback().onSuccess(new WithdrawModeChangeResult(o));
                    }
                });

    }

    /**
     * Wraps the prebuilt request body so it can travel through the ApiCall parameter slot.
     */
    public static class WithdrawModeChangeParams implements ApiCall.Params {
        public WithdrawModeChangeRequest request;

        public WithdrawModeChangeParams(WithdrawModeChangeRequest request) {
            this.request = request;
        }

        public static WithdrawModeChangeRequest getRequest(WithdrawModeChangeParams params) {
            return params.request;
        }
    }

    /**
     * The response is kept as an untyped Object, so callers that need its contents must cast it.
     */
    public static class WithdrawModeChangeResult implements ApiCall.Result {
        public Object result;

        public WithdrawModeChangeResult(Object result) {
            this.result = result;
        }

        public Object getResult() {
            return result;
        }
    }
}
