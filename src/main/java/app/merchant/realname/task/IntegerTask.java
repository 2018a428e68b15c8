/*
 * Wraps one call to RealNameApi.getUserStatus as a presenter task. perform reads the query key
 * from an IntegerParams and subscribes to the returned stream with a LoadingObserver that gets
 * this presenter and its view. Each emitted IntegerResponse is handed to the callback inside an
 * IntegerResult. The loading view given to the constructor goes to BaseMvpPresenter, and errors
 * are left to LoadingObserver because only onNext is overridden here.
 */
package app.merchant.realname.task;

import com.brisatix.rennevel.data.model.base.IntegerResponse;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.merchant.realname.RealNameApi;
import app.loading.LoadingView2;
import async.task.ApiCall;

import io.reactivex.annotations.NonNull;

public class IntegerTask extends BaseMvpPresenter<IntegerTask.IntegerParams, IntegerTask.IntegerResult> {

    public IntegerTask(LoadingView2 loadingView) {
        super(loadingView);
    }

    public static class IntegerParams implements ApiCall.Params {

        /**
         * Plain field read used by perform; a null params throws NullPointerException here, before
         * any request is made.
         */
        public static String getQueryKey(IntegerTask.IntegerParams params) {
            return params.queryKey;
        }

        public String queryKey;

        public IntegerParams() {
        }

        public IntegerParams(String queryKey) {
            this.queryKey = queryKey;
        }
    }

    public static class IntegerResult implements ApiCall.Result {

        public IntegerResponse integerResponse;

        public IntegerResult(IntegerResponse integerResponse) {
            this.integerResponse = integerResponse;
        }

        public IntegerResponse getIntegerResponse() {
            return integerResponse;
        }
    }

    @Override
    public void perform(IntegerParams params) {
        RealNameApi.getInstance().getUserStatus(IntegerParams.getQueryKey(params)).subscribe(new LoadingObserver<IntegerResponse>(this, getView()) {
            @Override
            public void onNext(@NonNull IntegerResponse integerResponse) {
                // One onSuccess call is made for each response the stream emits.
                getCallback().onSuccess(new IntegerResult(integerResponse));
            }
        });
    }
}
