/*
 * Requests a find-password auth code for a phone and hands the StringResponse back to the callback
 * inside the result. The call runs through AuthCodeRepository and is observed on the Android main
 * thread, with a LoadingObserver bound to this action and its loading view. The result also has a
 * helper that opens the auth-code page in the "ResetPassword" flow for a given phone.
 */
package app.setting.authcode.action;

import android.os.Bundle;

import com.brisatix.rennevel.data.model.base.StringResponse;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.core.navigation.router.Router;
import app.setting.authcode.service.AuthCodeRepository;
import async.task.ApiCall;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class FindPasswordAuthCodeAction extends BaseMvpPresenter<FindPasswordAuthCodeAction.FindPasswordAuthCodeParams, FindPasswordAuthCodeAction.FindPasswordAuthCodeResult> {

    public FindPasswordAuthCodeAction(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(FindPasswordAuthCodeParams params) {
        AuthCodeRepository.getInstance().findPasswordAuthCode(params.getPhone())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<StringResponse>(this, getView()) {
                    @Override
                    public void onNext(StringResponse response) {
                        // Unlike the other actions here, this one keeps the server response so the
                        // caller can read it with getResult.
                        getCallback().onSuccess(new FindPasswordAuthCodeResult(response));
                    }
                });
    }

    public static class FindPasswordAuthCodeParams implements ApiCall.Params {

        public final String phone;

        public FindPasswordAuthCodeParams(String phone) {
            this.phone = phone;
        }

        public String getPhone() {
            return phone;
        }
    }


    public static class FindPasswordAuthCodeResult implements ApiCall.Result {

        public final StringResponse result;

        public FindPasswordAuthCodeResult(StringResponse result) {
            this.result = result;
        }

        public StringResponse getResult() {
            return result;
        }

        /**
         * Sets from = "ResetPassword", the value AuthCodePresenter maps to the find_password scene
         * when sending and to /page/setting/reset_password after verification.
         */
        public void navigateToAuthCode(String phone){
            Bundle args = new Bundle();
            args.putString("phone", phone);
            args.putString("from", "ResetPassword");
            Router.getInstance().navigate("/page/auth_code")
                    .withExtras(args)
                    .start();
        }
    }

}
