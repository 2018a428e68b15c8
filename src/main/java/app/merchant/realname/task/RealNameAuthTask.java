/*
 * Reads the real-name auth status, which needs no inputs, and delivers the RealNameAuth model as a
 * RealNameAuthOutput.
 */
package app.merchant.realname.task;

import com.brisatix.rennevel.data.model.RealNameAuth;

import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.merchant.realname.RealNameApi;

public class RealNameAuthTask extends BaseMvpPresenter<RealNameAuthTask.RealNameAuthParams, RealNameAuthTask.RealNameAuthOutput> {

    @Override
    public void execute(RealNameAuthParams input) {
        // There is no observeOn here, so onNext runs on the thread the Observable emits on.
        RealNameApi.getInstance().getRealNameAuthStatus()
                .subscribe(new LoadingObserver<RealNameAuth>(this, getView()) {
                    @Override
                    public void onNext(RealNameAuth auth) {
                        getCallback().onSuccess(new RealNameAuthOutput(auth));
                    }
                });
    }

    /**
     * Empty because getRealNameAuthStatus takes no arguments.
     */
    public static class RealNameAuthParams implements ApiCall.Params {

    }

    public static class RealNameAuthOutput implements ApiCall.Result {

        private final RealNameAuth auth;

        public RealNameAuthOutput(RealNameAuth auth) {
            this.auth = auth;
        }

        public RealNameAuth getAuth() {
            return auth;
        }
    }
}
