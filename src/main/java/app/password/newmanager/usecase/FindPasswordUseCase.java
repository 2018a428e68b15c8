/*
 * Use case that submits a FindPasswordV2Request through RealNameApi's findManagePassword rather
 * than through the manager-password repository. It subscribes with a LoadingObserver bound to this
 * presenter and its view, and reports an empty FindPasswordResponse to the callback for each
 * emitted response.
 */
package app.password.newmanager.usecase;

import com.brisatix.rennevel.ui.setting.password.login.reset.domain.model.FindPasswordV2Request;

import app.loading.LoadingView2;
import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.merchant.realname.RealNameApi;

public class FindPasswordUseCase extends BaseMvpPresenter<FindPasswordUseCase.FindPasswordParams, FindPasswordUseCase.FindPasswordResponse> {

    public FindPasswordUseCase(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(FindPasswordParams params) {
        RealNameApi.getInstance()
            .findManagePassword(FindPasswordParams.getRequest(params))
            .subscribe(new LoadingObserver<Object>(this, getView()) {
                @Override
                public void onNext(@io.reactivex.annotations.NonNull Object object) {
                    // Only the arrival of a response matters; the object passed to onNext is not
                    // read.
                    FindPasswordUseCase.this.getCallback().onSuccess(new FindPasswordResponse());
                }
            });
    }

    public static class FindPasswordParams implements ApiCall.Params {
        /**
         * Non-final, so execute() sends whatever request the params hold when it runs.
         */
        public FindPasswordV2Request request;

        public FindPasswordParams(FindPasswordV2Request request) {
            this.request = request;
        }

        public static FindPasswordV2Request getRequest(FindPasswordParams params) {
            return params.request;
        }
    }

    public static class FindPasswordResponse implements ApiCall.Result {

    }
}
