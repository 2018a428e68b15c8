/*
 * Sends an auth code to the original phone number through AuthCodeRepository. Once the response
 * arrives on the Android main thread, it reports an empty result to the callback. The
 * LoadingObserver built from this action and getView() handles the subscription.
 */
package app.setting.authcode.action;

import com.brisatix.rennevel.data.model.base.BooleanResponse;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.setting.authcode.service.AuthCodeRepository;
import async.task.ApiCall;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SendOriginalPhoneCodeAction extends BaseMvpPresenter<SendOriginalPhoneCodeAction.SendOriginalPhoneCodeParams, SendOriginalPhoneCodeAction.SendOriginalPhoneCodeResult> {

    /**
     * Passes no view to BaseMvpPresenter, unlike the constructor below, which hands over a
     * LoadingView2.
     */
    public SendOriginalPhoneCodeAction() {
    }

    public SendOriginalPhoneCodeAction(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(SendOriginalPhoneCodeParams params) {
        AuthCodeRepository.getInstance().sendOriginalPhoneAuthCode(SendOriginalPhoneCodeParams.getPhone(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<BooleanResponse>(this, getView()) {
                    @Override
                    public void onNext(BooleanResponse booleanResponse) {
                        // The BooleanResponse value is not inspected; any emission is reported as
                        // success.
                        getCallback().onSuccess(new SendOriginalPhoneCodeResult());
                    }
                });
    }

    public static class SendOriginalPhoneCodeParams implements ApiCall.Params {

        public final String phone;

        public SendOriginalPhoneCodeParams(String phone) {
            this.phone = phone;
        }

        public static String getPhone(SendOriginalPhoneCodeParams params) {
            return params.phone;
        }
    }

    public static class SendOriginalPhoneCodeResult implements ApiCall.Result {

    }

}
