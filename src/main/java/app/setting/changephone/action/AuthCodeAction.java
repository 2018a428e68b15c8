/*
 * Sends an auth code to a new phone number and, once the server answers, hands the caller a
 * navigator that opens the auth-code page. execute unwraps the request and calls
 * ChangePhoneRepository. It then moves delivery to the Android main thread and reports through the
 * base class callback, while the LoadingObserver binds the call to the loading view.
 */
package app.setting.changephone.action;

import static app.setting.routes.SettingRoutes.AUTH_CODE_PATH;

import android.os.Bundle;

import com.brisatix.rennevel.data.model.base.BooleanResponse;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.core.navigation.router.Router;
import app.loading.LoadingView2;
import app.setting.changephone.repo.ChangePhoneRepository;
import app.setting.routes.SettingRoutes.ParamKeys;
import async.task.ApiCall;

public class AuthCodeAction extends BaseMvpPresenter<AuthCodeAction.AuthCodeRequest, AuthCodeAction.AuthCodeNavigator> {
    public AuthCodeAction(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(AuthCodeRequest authCodeRequest) {
        // observeOn the main thread makes onNext, and so the callback and any navigation it
        // starts, run on the UI thread.
        ChangePhoneRepository.getInstance().sendAuthCode(AuthCodeRequest.getPhone(authCodeRequest)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<BooleanResponse>(this, getView()) {
                    @Override
                    public void onNext(BooleanResponse booleanResponse) {
                        // The BooleanResponse content is never inspected, so every emitted item
                        // counts as success and yields a fresh navigator.
                        AuthCodeAction.this.getCallback().onSuccess(new AuthCodeNavigator());
                    }
                });
    }

    public static class AuthCodeNavigator implements ApiCall.Result {

        /**
         * The bundle carries the phone under PHONE_KEY and a fixed origin string under FROM_KEY,
         * and the router then navigates to AUTH_CODE_PATH.
         */
        public void openPage(String phone) {
            Bundle bundle = new Bundle();
            bundle.putString(ParamKeys.PHONE_KEY, phone);
            bundle.putString(ParamKeys.FROM_KEY, "ChangePhone");
            Router.getInstance().build(AUTH_CODE_PATH)
                    .with(bundle)
                    .navigate();
        }
    }

    public static class AuthCodeRequest implements ApiCall.Params {
        public final String phone;

        public AuthCodeRequest(String phone) {
            this.phone = phone;
        }

        /**
         * This is a static accessor, so it throws NullPointerException if it is given a null
         * request.
         */
        public static String getPhone(AuthCodeRequest request) {
            return request.phone;
        }
    }
}
