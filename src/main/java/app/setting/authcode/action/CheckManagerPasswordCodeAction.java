/*
 * Checks a phone and entered code against the manager-password endpoint and reports a bare success
 * result to the task's callback. execute passes the phone and code from the params to
 * AuthCodeRepository, and the stream is handled by a LoadingObserver bound to this action and its
 * loading view.
 */
package app.setting.authcode.action;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.setting.authcode.service.AuthCodeRepository;
import async.task.ApiCall;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class CheckManagerPasswordCodeAction extends BaseMvpPresenter<CheckManagerPasswordCodeAction.CheckManagerPasswordCodeParams, CheckManagerPasswordCodeAction.CheckManagerPasswordCodeResult> {

    public CheckManagerPasswordCodeAction(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(CheckManagerPasswordCodeParams params) {
        // Any emitted Object counts as success. observeOn moves the callback to the Android main
        // thread.
        AuthCodeRepository.getInstance().checkManagerPasswordCode(CheckManagerPasswordCodeParams.getPhone(params), CheckManagerPasswordCodeParams.getCode(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<Object>(this, getView()) {
                    @Override
                    public void onNext(Object o) {
                        getCallback().onSuccess(new CheckManagerPasswordCodeResult());
                    }
                });
    }

    /**
     * Immutable phone and code pair. The static getters take the instance as an argument, which is
     * why execute passes params to them.
     */
    public static class CheckManagerPasswordCodeParams implements ApiCall.Params {

        public final String phone;
        public final String code;

        public CheckManagerPasswordCodeParams(String phone, String code) {
            this.phone = phone;
            this.code = code;
        }

        public static String getPhone(CheckManagerPasswordCodeParams params) {
            return params.phone;
        }

        public static String getCode(CheckManagerPasswordCodeParams params) {
            return params.code;
        }
    }


    /**
     * Has no fields, so getting one tells the caller only that the check succeeded.
     */
    public static class CheckManagerPasswordCodeResult implements ApiCall.Result {

    }

}
