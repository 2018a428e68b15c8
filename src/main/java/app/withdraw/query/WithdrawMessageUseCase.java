/*
 * Fetches the frozen-withdraw hint from WithdrawApi as a string map and reduces it to one message
 * string for the presenter callback, delivered on the main thread.
 */
package app.withdraw.query;

import java.util.Map;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.remote.api.WithdrawApi;
import app.ui.state.paging.ViewController;
import async.task.ApiCall.Params;
import async.task.ApiCall.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 冻结提现提示语
 */
public class WithdrawMessageUseCase extends BaseMvpPresenter<WithdrawMessageUseCase.WithdrawMessageParams, WithdrawMessageUseCase.WithdrawMessageResult> {

    /**
     * Loading view and ViewController both go to the superclass.
     */
    public WithdrawMessageUseCase(LoadingView2 loadingView, ViewController viewController) {
        super(loadingView, viewController);
    }

    @Override
    public void execute(WithdrawMessageParams params) {
        //冻结提现提示语
        WithdrawApi.getInstance().getFrozenHint()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<Map<String, String>>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(Map<String, String> stringStringMap) {
                        // The whole map is passed on, and the result constructor picks out the
                        // message entry.
                        getCallback().onSuccess(new WithdrawMessageResult(stringStringMap));
                    }
                });
    }

    //emit data
    public static class WithdrawMessageParams implements Params {

    }

    //result
    public static class WithdrawMessageResult implements Result {
        public final String message;

        public WithdrawMessageResult(Map<String, String> stringStringMap) {
            // Only the message key is kept and all other entries are dropped. A missing key leaves
            // message null, and the map itself must not be null because get is called on it
            // directly.
            this.message = stringStringMap.get("message");
        }

        public String getMessage() {
            return message;
        }
    }
}
