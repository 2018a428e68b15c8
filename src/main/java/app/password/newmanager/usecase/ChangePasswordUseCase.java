/*
 * Use case that sends a prebuilt ChangeManagerPasswordReq through the shared repository, with the
 * LoadingObserver bound to this presenter and its view. On each emitted response it reports an
 * empty ChangePasswordResponse to the callback.
 */
package app.password.newmanager.usecase;

import com.brisatix.rennevel.ui.setting.domain.model.ChangeManagerPasswordReq;

import app.loading.LoadingView2;
import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.password.newmanager.repository.ManagerPasswordRepository;

public class ChangePasswordUseCase extends BaseMvpPresenter<ChangePasswordUseCase.ChangePasswordParams, ChangePasswordUseCase.ChangePasswordResponse> {

    public ChangePasswordUseCase(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(ChangePasswordParams params) {
        ManagerPasswordRepository.getInstance()
            .changePassword(ChangePasswordParams.getRequest(params))
            .subscribe(new LoadingObserver<Object>(this, getView()) {
                @Override
                public void onNext(Object response) {
                    // Success carries no data; nothing in the server reply is read beyond its
                    // arrival.
                    ChangePasswordUseCase.this.getCallback().onSuccess(new ChangePasswordResponse());
                }
            });
    }

    public static class ChangePasswordParams implements ApiCall.Params {
        /**
         * Not final, so the request can be swapped after construction; execute() sends whatever it
         * holds at call time.
         */
        public ChangeManagerPasswordReq request;

        public ChangePasswordParams(ChangeManagerPasswordReq request) {
            this.request = request;
        }

        public static ChangeManagerPasswordReq getRequest(ChangePasswordParams params) {
            return params.request;
        }
    }

    public static class ChangePasswordResponse implements ApiCall.Result {

    }
}
