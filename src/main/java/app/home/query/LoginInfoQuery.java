/*
 * Fetches the current login info from the main repository and delivers it, wrapped in
 * LoginInfoResult, on the Android main thread. The request has no fields, and the loading observer
 * gets this presenter and the view from getView.
 */
package app.home.query;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.main.data.MainRepository;
import async.task.ApiCall;
import com.brisatix.rennevel.ui.login.domain.model.LoginInfo;

public class LoginInfoQuery extends BaseMvpPresenter<LoginInfoQuery.LoginInfoRequest, LoginInfoQuery.LoginInfoResult> {
    @Override
    public void perform(final LoginInfoRequest input) {
        MainRepository.getInstance().fetchLoginInfo().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new LoadingObserver<LoginInfo>(this, getView()) {
            @Override
            public void onNext(LoginInfo loginInfo) {
                getCallback().onSuccess(new LoginInfoResult(loginInfo));
            }
        });
    }

    public static class LoginInfoRequest implements ApiCall.Params {
    }

    public static class LoginInfoResult implements ApiCall.Result {
        /**
         * Public and non-final; getInfo returns this same reference.
         */
        public LoginInfo info;

        public LoginInfo getInfo() {
            return info;
        }

        public LoginInfoResult(LoginInfo loginInfo) {
            info = loginInfo;
        }
    }
}
