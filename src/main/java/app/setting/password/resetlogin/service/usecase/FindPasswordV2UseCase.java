/*
 * A task for the request-model variant of password recovery. It passes the FindPasswordV2Request
 * held in its params straight to ResetLoginPasswordRemote.findPasswordV2. When a response item
 * arrives, it reports an empty FindPasswordV2Result. Like the other use cases, it subscribes with
 * a LoadingObserver bound to this task and its view, so errors take that observer's inherited
 * path.
 */
package app.setting.password.resetlogin.service.usecase;

import com.brisatix.rennevel.ui.setting.password.login.reset.domain.model.FindPasswordV2Request;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.setting.password.resetlogin.service.ResetLoginPasswordRemote;
import async.task.ApiCall;

public class FindPasswordV2UseCase extends BaseMvpPresenter<FindPasswordV2UseCase.FindPasswordV2Params, FindPasswordV2UseCase.FindPasswordV2Result> {


    public FindPasswordV2UseCase(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(FindPasswordV2Params params) {
        // The request model is passed through unchanged; nothing here reads or alters it before
        // the call.
        ResetLoginPasswordRemote.getInstance().findPasswordV2(FindPasswordV2Params.getRequest(params))
                .subscribe(new LoadingObserver<Object>(this, getView()) {
                    @Override
                    public void onNext(Object model) {
                        getCallback().onSuccess(new FindPasswordV2Result());
                    }
                });
    }


    /**
     * An empty marker type; the response body is not carried into it.
     */
    public static class FindPasswordV2Result implements ApiCall.Result {

    }

    public static class FindPasswordV2Params implements ApiCall.Params {

        public final FindPasswordV2Request request;

        public FindPasswordV2Params(FindPasswordV2Request request) {
            this.request = request;
        }

        /**
         * Throws NullPointerException on null params; a null request inside the params is returned
         * as is.
         */
        public static FindPasswordV2Request getRequest(FindPasswordV2Params params) {
            return params.request;
        }

    }
}
