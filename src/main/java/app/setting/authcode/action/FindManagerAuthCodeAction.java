/*
 * Asks the server to send a manager-password auth code to a phone and signals success with an
 * empty result. The request goes through AuthCodeRepository and is observed on the Android main
 * thread. A LoadingObserver bound to this action and its loading view handles it.
 */
package app.setting.authcode.action;

import com.brisatix.rennevel.data.model.base.StringResponse;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.setting.authcode.service.AuthCodeRepository;
import async.task.ApiCall;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class FindManagerAuthCodeAction extends BaseMvpPresenter<FindManagerAuthCodeAction.FindManagerAuthCodeParams, FindManagerAuthCodeAction.FindManagerAuthCodeResult> {

    public FindManagerAuthCodeAction(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(FindManagerAuthCodeParams params) {
        AuthCodeRepository.getInstance().findManagerPasswordAuthCode(FindManagerAuthCodeParams.getPhone(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<StringResponse>(this, getView()) {
                    // The StringResponse content is dropped, so any emitted response counts as
                    // success.
                    @Override
                    public void onNext(StringResponse stringResponse) {
                        getCallback().onSuccess(new FindManagerAuthCodeResult());
                    }
                });
    }

    /**
     * Phone-only parameters, read through the static getPhone.
     */
    public static class FindManagerAuthCodeParams implements ApiCall.Params {

        public final String phone;

        public FindManagerAuthCodeParams(String phone) {
            this.phone = phone;
        }

        public static String getPhone(FindManagerAuthCodeParams params) {
            return params.phone;
        }
    }

    public static class FindManagerAuthCodeResult implements ApiCall.Result {

    }

}
