/*
 * Asks for the login authorization status of a multi-device token. perform passes the request's
 * token to the shared MultiTerminalRepository, moves delivery to the main thread, and wraps each
 * emitted LoginInfo in a LoginInfoResult for the presenter's callback. Loading state and errors go
 * through a LoadingObserver bound to this presenter and getView().
 */
package app.login.authorize.flow;

import com.brisatix.rennevel.ui.login.domain.model.LoginInfo;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.login.authorize.repo.MultiTerminalRepository;
import app.loading.LoadingView2;
import app.modules.framework.task.Task;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 多设备请求登录信息
 */
public class LoginInfoPresenter extends BaseMvpPresenter<LoginInfoPresenter.LoginInfoRequest, LoginInfoPresenter.LoginInfoResult> {

    /**
     * This constructor supplies no view, while perform still passes getView() to the
     * LoadingObserver.
     */
    public LoginInfoPresenter() {}

    @Override
    public void perform(LoginInfoRequest request) {
        // The token is the only input, and a null request throws NullPointerException in getToken.
        MultiTerminalRepository.getInstance().fetchAuthStatus(LoginInfoRequest.getToken(request))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<LoginInfo>(this, getView()) {
                    @Override
                    public void onNext(LoginInfo loginInfo) {
                        // Runs on the main thread because of observeOn, once per emitted
                        // LoginInfo.
                        LoginInfoPresenter.this.getCallback().onSuccess(new LoginInfoResult(loginInfo));
                    }
                });
    }

    /**
     * This variant passes a LoadingView2 to the base presenter for getView() to return.
     */
    public LoginInfoPresenter(LoadingView2 view) {
        super(view);
    }

    public static class LoginInfoRequest implements Task.Params {
        public String token;

        public LoginInfoRequest(String token) {
            this.token = token;
        }

        public static String getToken(LoginInfoRequest request) {
            return request.token;
        }
    }

    public static class LoginInfoResult implements Task.Result {
        public final LoginInfo info;

        public LoginInfoResult(LoginInfo info) {
            this.info = info;
        }

        public LoginInfo getInfo() {
            return info;
        }
    }
}
