/*
 * Validates a phone and auth code through AuthCodeRepository.validateAuthCode and reports an empty
 * result to the callback. AuthCodePresenter.verifyResetPassword runs it before navigating. A
 * LoadingObserver bound to this action and its loading view receives the stream.
 */
package app.setting.authcode.action;

import com.brisatix.rennevel.data.model.base.BooleanResponse;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.setting.authcode.service.AuthCodeRepository;
import async.task.ApiCall;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ValidateAuthCodeAction extends BaseMvpPresenter<ValidateAuthCodeAction.ValidateAuthCodeParams, ValidateAuthCodeAction.ValidateAuthCodeResult> {

    public ValidateAuthCodeAction(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(ValidateAuthCodeParams params) {
        // The BooleanResponse value is not read, so any emitted response counts as success.
        // observeOn moves onNext, and with it the callback, to the Android main thread.
        AuthCodeRepository.getInstance().validateAuthCode(ValidateAuthCodeParams.getPhone(params), ValidateAuthCodeParams.getCode(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<BooleanResponse>(this, getView()) {
                    @Override
                    public void onNext(BooleanResponse response) {
                        getCallback().onSuccess(new ValidateAuthCodeResult());
                    }
                });
    }

    /**
     * Phone and code are fixed at construction; the static getters read them from the instance
     * they are given.
     */
    public static class ValidateAuthCodeParams implements ApiCall.Params {

        public final String phone;
        public final String code;

        public ValidateAuthCodeParams(String phone, String code) {
            this.phone = phone;
            this.code = code;
        }

        public static String getPhone(ValidateAuthCodeParams params) {
            return params.phone;
        }

        public static String getCode(ValidateAuthCodeParams params) {
            return params.code;
        }
    }

    /**
     * Has no fields, so the callback learns only that validation produced a response.
     */
    public static class ValidateAuthCodeResult implements ApiCall.Result {

    }

}
