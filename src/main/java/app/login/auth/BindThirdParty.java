/*
 * Binds a third-party account through the login API and reports the returned LoginInfo to the
 * presenter's callback on the Android main thread. execute unwraps the ThirdPartyBindRequest from
 * Request and subscribes a LoadingObserver tied to this presenter and its view. Each emitted
 * LoginInfo is wrapped in a new Result. Errors are not handled here, because only onNext is
 * overridden.
 */
package app.login.auth;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.login.remote.LoginApi;
import async.task.ApiCall;
import com.brisatix.rennevel.ui.login.domain.model.LoginInfo;
import com.brisatix.rennevel.ui.login.domain.model.ThirdPartyBindRequest;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class BindThirdParty extends BaseMvpPresenter<BindThirdParty.Request,BindThirdParty.Result> {
    public BindThirdParty(LoadingView2 loadingView2) {
        super(loadingView2);
    }

    @Override
    public void execute(Request request) {
        LoginApi.getInstance().bindThirdParty(Request.extractRequest(request))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<LoginInfo>(this,getView()) {
                    @Override
                    public void onNext(LoginInfo loginInfo) {
                        // One Result is built per emission, so if the observable emits more than
                        // once, onSuccess runs once for each item.
                        getCallback().onSuccess(new Result(loginInfo));
                    }
                });
    }

    public static class Request implements ApiCall.Params {
        public final ThirdPartyBindRequest request;

        public Request(ThirdPartyBindRequest request) {
            this.request = request;
        }

        public static ThirdPartyBindRequest extractRequest(Request request) {
            return request.request;
        }
    }

    public static class Result implements ApiCall.Result {
        public LoginInfo info;

        public Result(LoginInfo info) {
            this.info = info;
        }

        public LoginInfo getInfo() {
            return info;
        }
    }
}
