/*
 * Checks a phone and entered code through AuthCodeRepository.checkPasswordCode and reports an
 * empty result on success. Unlike the manager-password variant, it subscribes on the RxJava IO
 * scheduler before observing on the main thread. A LoadingObserver bound to this action and its
 * view receives the stream.
 */
package app.setting.authcode.action;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.setting.authcode.service.AuthCodeRepository;
import async.task.ApiCall;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CheckPasswordCodeAction extends BaseMvpPresenter<CheckPasswordCodeAction.CheckPasswordCodeParams, CheckPasswordCodeAction.CheckPasswordCodeResult> {

    public CheckPasswordCodeAction(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(CheckPasswordCodeParams params) {
        // subscribeOn puts the request on the IO scheduler; observeOn brings onNext and the
        // callback back to the Android main thread.
        AuthCodeRepository.getInstance().checkPasswordCode(CheckPasswordCodeParams.getPhone(params), CheckPasswordCodeParams.getCode(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<Object>(this, getView()) {
                    // Any emitted Object is treated as success, and its payload is ignored.
                    @Override
                    public void onNext(Object o) {
                        getCallback().onSuccess(new CheckPasswordCodeResult());
                    }
                });
    }

    /**
     * Holds the phone and code; the static getters read them from the instance they are given.
     */
    public static class CheckPasswordCodeParams implements ApiCall.Params {

        public final String phone;
        public final String code;

        public CheckPasswordCodeParams(String phone, String code) {
            this.phone = phone;
            this.code = code;
        }

        public static String getPhone(CheckPasswordCodeParams params) {
            return params.phone;
        }

        public static String getCode(CheckPasswordCodeParams params) {
            return params.code;
        }
    }

    /**
     * Empty marker result; getting it tells the caller only that the check passed.
     */
    public static class CheckPasswordCodeResult implements ApiCall.Result {

    }

}
