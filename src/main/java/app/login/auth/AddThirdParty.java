/*
 * Sends a third-party add request to the login API and passes the resulting ThirdPartyInfo to the
 * presenter's callback. A caller wraps a ThirdPartyAddRequest in Request and calls execute. The
 * reply is observed on the Android main thread, and onNext wraps it in a Result. Only onNext is
 * overridden, so errors and completion are left to LoadingObserver, which is given this presenter
 * and its view.
 */
package app.login.auth;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.login.remote.LoginApi;
import async.task.ApiCall;
import com.brisatix.rennevel.ui.login.domain.model.ThirdPartyAddRequest;
import com.brisatix.rennevel.ui.login.domain.model.ThirdPartyInfo;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AddThirdParty extends BaseMvpPresenter<AddThirdParty.Request,AddThirdParty.Result> {
    public AddThirdParty(LoadingView2 loadingView2) {
        super(loadingView2);
    }

    @Override
    public void execute(Request request) {
        // extractRequest reads the wrapped field directly, so a null Request throws
        // NullPointerException here, before any network call starts.
        LoginApi.getInstance().addThirdParty(Request.extractRequest(request))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<ThirdPartyInfo>(this,getView()) {
                    @Override
                    public void onNext(ThirdPartyInfo thirdPartyInfo) {
                        getCallback().onSuccess(new Result(thirdPartyInfo));
                    }
                });
    }

    public static class Request implements ApiCall.Params {

        public ThirdPartyAddRequest request;

        public Request(ThirdPartyAddRequest request) {
            this.request = request;
        }

        public static ThirdPartyAddRequest extractRequest(Request request) {
            return request.request;
        }
    }

    public static class Result implements ApiCall.Result {
        public final ThirdPartyInfo info;

        public Result(ThirdPartyInfo info) {
            this.info = info;
        }

        public ThirdPartyInfo getInfo() {
            return info;
        }
    }
}
