/*
 * Updates the login password and signals success with an empty ResetLoginPasswordOutput. The
 * params object is built with one or two passwords, and optional chained setters then add the
 * verify code and the send-code flag. execute forwards all four values to
 * RealNameApi.updateLoginPassword.
 */
package app.merchant.realname.task;

import com.brisatix.rennevel.data.model.base.StringResponse;

import app.loading.LoadingView2;
import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.merchant.realname.RealNameApi;
import io.reactivex.annotations.NonNull;

public class ResetLoginPasswordTask extends BaseMvpPresenter<ResetLoginPasswordTask.ResetLoginPasswordParams, ResetLoginPasswordTask.ResetLoginPasswordOutput> {

    public ResetLoginPasswordTask(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(ResetLoginPasswordParams input) {
        RealNameApi.getInstance()
                .updateLoginPassword(input.oldPassword, input.newPassword, input.verifyCode, input.sendCodeFlag)
                .subscribe(new LoadingObserver<StringResponse>(this, getView()) {
                    @Override
                    public void onNext(@NonNull StringResponse response) {
                        // The response body is discarded; reaching onNext is the success signal.
                        getCallback().onSuccess(new ResetLoginPasswordOutput());
                    }
                });
    }

    public static class ResetLoginPasswordParams implements ApiCall.Params {

        private String oldPassword;
        private String newPassword;
        private String verifyCode;
        private boolean sendCodeFlag;

        /**
         * Leaves oldPassword null; verifyCode stays null and sendCodeFlag stays false unless the
         * setters below are called.
         */
        public ResetLoginPasswordParams(String newPassword) {
            this.newPassword = newPassword;
        }

        public ResetLoginPasswordParams(String oldPassword, String newPassword) {
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
        }

        /**
         * Returns this for chaining, for example new
         * ResetLoginPasswordParams("new").setVerifyCode("123456").setSendCodeFlag(true).
         */
        public ResetLoginPasswordParams setVerifyCode(String verifyCode) {
            this.verifyCode = verifyCode;
            return this;
        }

        public ResetLoginPasswordParams setSendCodeFlag(boolean sendCodeFlag) {
            this.sendCodeFlag = sendCodeFlag;
            return this;
        }
    }

    public static class ResetLoginPasswordOutput implements ApiCall.Result {
    }
}
