/*
 * A task that submits a phone number, verification code and new password through
 * ResetLoginPasswordRemote.findPassword. It reports an empty FindPasswordResult to its callback
 * when a response item arrives. execute reads the three strings through static accessors on
 * FindPasswordParams and subscribes with a LoadingObserver tied to this task and its view. Only
 * onNext is overridden.
 */
package app.setting.password.resetlogin.service.usecase;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.setting.password.resetlogin.service.ResetLoginPasswordRemote;
import async.task.ApiCall;

public class FindPasswordUseCase extends BaseMvpPresenter<FindPasswordUseCase.FindPasswordParams, FindPasswordUseCase.FindPasswordResult> {

    public FindPasswordUseCase(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(FindPasswordParams params) {
        // Arguments go in phone, code, new password order, matching the remote method, and
        // subscribing is what starts the call.
        ResetLoginPasswordRemote.getInstance().findPassword(FindPasswordParams.getPhone(params),
                FindPasswordParams.getAuthCode(params), FindPasswordParams.getNewPassword(params)).subscribe(
                new LoadingObserver<Object>(this, getView()) {
                    @Override
                    public void onNext(Object model) {
                        // The response object is discarded, so success carries no data.
                        getCallback().onSuccess(new FindPasswordResult());
                    }
                });
    }

    public static class FindPasswordResult implements ApiCall.Result {
    }

    /**
     * Immutable holder; the fields are final and set once, so the static and instance accessors
     * always return the same values.
     */
    public static class FindPasswordParams implements ApiCall.Params {
        public final String phone;
        public final String authCode;
        public final String newPassword;

        public FindPasswordParams(String phone, String authCode, String newPassword) {
            this.phone = phone;
            this.authCode = authCode;
            this.newPassword = newPassword;
        }

        public static String getAuthCode(FindPasswordParams params) {
            return params.authCode;
        }

        public static String getNewPassword(FindPasswordParams params) {
            return params.newPassword;
        }

        public static String getPhone(FindPasswordParams params) {
            return params.phone;
        }

        /**
         * These instance getters return the same fields as the static accessors above, called on
         * the object itself rather than on a passed-in params.
         */
        public String getNewPassword() {
            return newPassword;
        }

        public String getAuthCode() {
            return authCode;
        }

        public String getPhone() {
            return phone;
        }
    }
}
