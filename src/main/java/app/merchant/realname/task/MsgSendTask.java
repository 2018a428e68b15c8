/*
 * Presenter task around RealNameApi.send. The key in MsgSendParams is passed through unchanged,
 * the subscription uses a LoadingObserver bound to this presenter and its view, and each
 * MsgResponse reaches the callback as a MsgSendResult. Apart from the API method it calls, it has
 * the same shape as MsgQueryTask.
 */
package app.merchant.realname.task;

import com.brisatix.rennevel.data.model.base.MsgResponse;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.merchant.realname.RealNameApi;
import app.loading.LoadingView2;
import async.task.ApiCall;

import io.reactivex.annotations.NonNull;

public class MsgSendTask extends BaseMvpPresenter<MsgSendTask.MsgSendParams, MsgSendTask.MsgSendResult> {

    public MsgSendTask(LoadingView2 loadingView) {
        super(loadingView);
    }

    public static class MsgSendParams implements ApiCall.Params {

        public static String getQueryKey(MsgSendParams params) {
            return params.queryKey;
        }

        public String queryKey;

        public MsgSendParams(String queryKey) {
            this.queryKey = queryKey;
        }
    }

    public static class MsgSendResult implements ApiCall.Result {

        public MsgResponse msgResponse;

        public MsgSendResult(MsgResponse msgResponse) {
            this.msgResponse = msgResponse;
        }

        public MsgResponse getMsgResponse() {
            return msgResponse;
        }
    }

    @Override
    public void perform(MsgSendParams params) {
        // There is no observeOn here, so onNext runs on whichever thread the stream from
        // RealNameApi delivers on.
        RealNameApi.getInstance().send(MsgSendParams.getQueryKey(params)).subscribe(new LoadingObserver<MsgResponse>(this, getView()) {
            @Override
            public void onNext(@NonNull MsgResponse msgResponse) {
                getCallback().onSuccess(new MsgSendResult(msgResponse));
            }
        });
    }
}
