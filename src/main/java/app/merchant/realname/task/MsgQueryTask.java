/*
 * Presenter task bound to RealNameApi.sendAndCheck. perform takes the key from MsgQueryParams and
 * subscribes with a LoadingObserver that gets this presenter and its view. Each MsgResponse
 * reaches the callback inside a MsgQueryResult. Unlike IntegerParams there is no no-arg
 * constructor, so the key must be supplied when the params are built.
 */
package app.merchant.realname.task;

import com.brisatix.rennevel.data.model.base.MsgResponse;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.merchant.realname.RealNameApi;
import app.loading.LoadingView2;
import async.task.ApiCall;

import io.reactivex.annotations.NonNull;

public class MsgQueryTask extends BaseMvpPresenter<MsgQueryTask.MsgQueryParams, MsgQueryTask.MsgQueryResult> {

    public MsgQueryTask(LoadingView2 loadingView) {
        super(loadingView);
    }

    public static class MsgQueryParams implements ApiCall.Params {

        /**
         * A null params fails here with NullPointerException before RealNameApi is called.
         */
        public static String getQueryKey(MsgQueryTask.MsgQueryParams params) {
            return params.queryKey;
        }

        public String queryKey;

        public MsgQueryParams(String queryKey) {
            this.queryKey = queryKey;
        }
    }

    public static class MsgQueryResult implements ApiCall.Result {

        public MsgResponse msgResponse;

        public MsgQueryResult(MsgResponse msgResponse) {
            this.msgResponse = msgResponse;
        }

        public MsgResponse getMsgResponse() {
            return msgResponse;
        }
    }

    @Override
    public void perform(MsgQueryParams params) {
        RealNameApi.getInstance().sendAndCheck(MsgQueryParams.getQueryKey(params)).subscribe(new LoadingObserver<MsgResponse>(this, getView()) {
            @Override
            public void onNext(@NonNull MsgResponse msgResponse) {
                getCallback().onSuccess(new MsgQueryResult(msgResponse));
            }
        });
    }
}
