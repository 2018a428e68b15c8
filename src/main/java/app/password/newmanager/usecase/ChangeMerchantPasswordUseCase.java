/*
 * Use case that asks the server to replace the merchant manager password. execute() reads the old
 * and new passwords from the params, calls the shared repository and subscribes with a
 * LoadingObserver tied to this presenter and its view. Each emitted response becomes an empty
 * ChangeMerchantPasswordResponse passed to the callback's onSuccess.
 */
package app.password.newmanager.usecase;

import app.loading.LoadingView2;
import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.password.newmanager.repository.ManagerPasswordRepository;

public class ChangeMerchantPasswordUseCase extends BaseMvpPresenter<ChangeMerchantPasswordUseCase.ChangeMerchantPasswordParams, ChangeMerchantPasswordUseCase.ChangeMerchantPasswordResponse> {

    public ChangeMerchantPasswordUseCase(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(ChangeMerchantPasswordParams params) {
        ManagerPasswordRepository.getInstance()
            .changeMerchantPassword(ChangeMerchantPasswordParams.getOldPassword(params),
                ChangeMerchantPasswordParams.getNewPassword(params))
            .subscribe(new LoadingObserver<Object>(this, getView()) {
                @Override
                public void onNext(Object response) {
                    // The server body is dropped, and getCallback() is read when the response
                    // arrives, not when execute() starts.
                    ChangeMerchantPasswordUseCase.this.getCallback().onSuccess(new ChangeMerchantPasswordResponse());
                }
            });
    }

    /**
     * Immutable pair of passwords; execute() reads them through these static getters.
     */
    public static class ChangeMerchantPasswordParams implements ApiCall.Params {
        public final String oldPassword;
        public final String newPassword;

        public ChangeMerchantPasswordParams(String oldPassword, String newPassword) {
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
        }

        public static String getOldPassword(ChangeMerchantPasswordParams params) {
            return params.oldPassword;
        }

        public static String getNewPassword(ChangeMerchantPasswordParams params) {
            return params.newPassword;
        }
    }

    public static class ChangeMerchantPasswordResponse implements ApiCall.Result {

    }
}
