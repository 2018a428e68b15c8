/*
 * Loads the user's real-name status and delivers the UserRealNameStatusRes in a
 * RealNameStatusOutput. The params type is empty because getRealNameStatus takes no arguments.
 * With no observeOn, the response is handled on whatever thread it arrives on.
 */
package app.merchant.realname.task;

import com.brisatix.rennevel.ui.merchant.domain.model.UserRealNameStatusRes;

import app.loading.LoadingView2;
import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.merchant.realname.RealNameApi;
import io.reactivex.annotations.NonNull;

public class RealNameStatusTask extends BaseMvpPresenter<RealNameStatusTask.RealNameStatusParams, RealNameStatusTask.RealNameStatusOutput> {

    public RealNameStatusTask(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(RealNameStatusParams input) {
        RealNameApi.getInstance().getRealNameStatus()
                .subscribe(new LoadingObserver<UserRealNameStatusRes>(this, getView()) {
                    @Override
                    public void onNext(@NonNull UserRealNameStatusRes response) {
                        // Each emitted response becomes a new output object; the task keeps no
                        // copy of it.
                        getCallback().onSuccess(new RealNameStatusOutput(response));
                    }
                });
    }

    public static class RealNameStatusParams implements ApiCall.Params {

    }

    public static class RealNameStatusOutput implements ApiCall.Result {

        private final UserRealNameStatusRes status;

        public RealNameStatusOutput(UserRealNameStatusRes status) {
            this.status = status;
        }

        public UserRealNameStatusRes getStatus() {
            return status;
        }
    }
}
