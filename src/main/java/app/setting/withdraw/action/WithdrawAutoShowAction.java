/*
 * Loads the WithdrawAutoShow data from WithdrawRepository, switches to the Android main thread,
 * and hands each item to the callback as a WithdrawAutoShowResult. The request takes no input, so
 * the params type is empty. LoadingObserver is built from this action, its view and its data view,
 * and it handles the stream's other events.
 */
package app.setting.withdraw.action;

import com.brisatix.rennevel.data.model.WithdrawAutoShow;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.setting.withdraw.service.WithdrawRepository;
import async.task.ApiCall;
import app.loading.LoadingView2;

public class WithdrawAutoShowAction extends BaseMvpPresenter<WithdrawAutoShowAction.WithdrawAutoShowParams, WithdrawAutoShowAction.WithdrawAutoShowResult> {

    public WithdrawAutoShowAction(LoadingView2 view) {
        super(view);
    }

    @Override
    public void perform(WithdrawAutoShowParams params) {
        // The repository call takes no arguments, so params is not read.
        WithdrawRepository.getInstance().getWithdrawAutoShow()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<WithdrawAutoShow>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(WithdrawAutoShow withdrawAutoShow) {
                        WithdrawAutoShowAction.this.getCallback().onSuccess(new WithdrawAutoShowResult(withdrawAutoShow));
                    }
                });

    }

    /**
     * Empty type that exists only to satisfy the ApiCall parameter slot.
     */
    public static class WithdrawAutoShowParams implements ApiCall.Params {
    }

    public static class WithdrawAutoShowResult implements ApiCall.Result {
        public WithdrawAutoShow result;

        public WithdrawAutoShowResult(WithdrawAutoShow result) {
            this.result = result;
        }

        public WithdrawAutoShow getResult() {
            return result;
        }
    }
}
