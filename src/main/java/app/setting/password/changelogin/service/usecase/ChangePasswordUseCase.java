/*
 * A task that sends an old and new password pair through LoginPasswordChangeRemote. It reports an
 * empty ChangePasswordResult to its callback when a response item arrives. TaskRunner supplies a
 * ChangePasswordParams, and execute reads its two strings through the static accessors. It then
 * subscribes with a LoadingObserver bound to this task and its loading view, and signals success
 * from onNext.
 */
package app.setting.password.changelogin.service.usecase;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.setting.password.changelogin.service.LoginPasswordChangeRemote;
import async.task.ApiCall;

public class ChangePasswordUseCase extends BaseMvpPresenter<ChangePasswordUseCase.ChangePasswordParams, ChangePasswordUseCase.ChangePasswordResult> {

    public ChangePasswordUseCase(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(ChangePasswordParams params) {
        // Subscribing is what starts the request. Only onNext is overridden, so error and
        // completion take LoadingObserver's inherited paths.
        LoginPasswordChangeRemote.getInstance().changePassword(ChangePasswordParams.getOldPassword(params),
                ChangePasswordParams.getNewPassword(params)).subscribe(new LoadingObserver<Object>(this, getView()) {
            @Override
            public void onNext(Object model) {
                // The response body is discarded; any item that reaches onNext is reported as
                // success, and the result carries no data.
                getCallback().onSuccess(new ChangePasswordResult());
            }

        });
    }

    /**
     * An empty marker type whose only role is to signal success through the callback.
     */
    public static class ChangePasswordResult implements ApiCall.Result {
    }

    /**
     * Immutable holder for the two passwords; both fields are final and set once in the
     * constructor.
     */
    public static class ChangePasswordParams implements ApiCall.Params {
        public final String oldPassword;
        public final String newPassword;

        public ChangePasswordParams(String oldPassword, String newPassword) {
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
        }

        /**
         * Static accessors take the params object explicitly. A null params throws
         * NullPointerException.
         */
        public static String getOldPassword(ChangePasswordParams params) {
            return params.oldPassword;
        }

        public static String getNewPassword(ChangePasswordParams params) {
            return params.newPassword;
        }
    }
}
