/*
 * Loads the WithdrawAutoText data from WithdrawRepository, switches to the Android main thread,
 * and hands each item to the callback as a WithdrawAutoTextResult. The request takes no input, so
 * the params type is empty. LoadingObserver is built from this action, its view and its data view,
 * and it handles the stream's other events.
 */
package app.setting.withdraw.action;

import com.brisatix.rennevel.data.model.WithdrawAutoText;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.setting.withdraw.service.WithdrawRepository;
import async.task.ApiCall;
import app.loading.LoadingView2;

public class WithdrawAutoTextAction extends BaseMvpPresenter<WithdrawAutoTextAction.WithdrawAutoTextParams, WithdrawAutoTextAction.WithdrawAutoTextResult> {

    public WithdrawAutoTextAction(LoadingView2 view) {
        super(view);
    }

    @Override
    public void perform(WithdrawAutoTextParams params) {
        // The repository call takes no arguments, so params is not read.
        WithdrawRepository.getInstance().getWithdrawAutoText()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<WithdrawAutoText>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(WithdrawAutoText o) {
                        WithdrawAutoTextAction.this.getCallback().onSuccess(new WithdrawAutoTextResult(o));
                    }
                });

    }

    /**
     * Empty type that exists only to satisfy the ApiCall parameter slot.
     */
    public static class WithdrawAutoTextParams implements ApiCall.Params {
    }

    public static class WithdrawAutoTextResult implements ApiCall.Result {
        public WithdrawAutoText result;

        public WithdrawAutoTextResult(WithdrawAutoText result) {
            this.result = result;
        }

        public WithdrawAutoText getResult() {
            return result;
        }
    }
}
