/*
 * Calls RealNameApi.skipRealName with no input and signals success with an empty
 * StringNoArgResult, ignoring the StringResponse. It subscribes with a no-arg CallbackObserver
 * rather than a LoadingObserver, so the observer is given neither this presenter nor a view.
 */
package app.merchant.realname.task;

import com.brisatix.rennevel.data.model.base.StringResponse;

import app.base.BaseMvpPresenter;
import app.merchant.realname.RealNameApi;
import async.task.ApiCall;
import app.net.callback.CallbackObserver;

import org.jetbrains.annotations.NotNull;

public class StringNoArgTask extends BaseMvpPresenter<StringNoArgTask.StringNoArgParams, StringNoArgTask.StringNoArgResult> {

    public static class StringNoArgParams implements ApiCall.Params {

        public StringNoArgParams() {
        }
    }

    public static class StringNoArgResult implements ApiCall.Result {

        public StringNoArgResult() {
        }
    }

    @Override
    public void perform(StringNoArgParams params) {

        RealNameApi.getInstance().skipRealName().subscribe(new CallbackObserver<StringResponse>() {
            @Override
            public void onNext(@NotNull StringResponse response) {
                getCallback().onSuccess(new StringNoArgResult());
            }
        });
    }
}
