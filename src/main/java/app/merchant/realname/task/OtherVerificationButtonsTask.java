/*
 * Fetches the status behind the other verification buttons for a given type string and delivers
 * the UserRealNameStatusRes as an OtherVerificationButtonsOutput. type goes straight to
 * RealNameApi.getOtherVerificationButtonsStatus.
 */
package app.merchant.realname.task;

import com.brisatix.rennevel.ui.merchant.domain.model.UserRealNameStatusRes;

import app.loading.LoadingView2;
import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.merchant.realname.RealNameApi;
import io.reactivex.annotations.NonNull;

public class OtherVerificationButtonsTask extends BaseMvpPresenter<OtherVerificationButtonsTask.OtherVerificationButtonsParams, OtherVerificationButtonsTask.OtherVerificationButtonsOutput> {

    public OtherVerificationButtonsTask(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(OtherVerificationButtonsParams input) {
        RealNameApi.getInstance()
                .getOtherVerificationButtonsStatus(input.type)
                .subscribe(new LoadingObserver<UserRealNameStatusRes>(this, getView()) {
                    @Override
                    public void onNext(@NonNull UserRealNameStatusRes response) {
                        getCallback().onSuccess(new OtherVerificationButtonsOutput(response));
                    }
                });
    }

    public static class OtherVerificationButtonsParams implements ApiCall.Params {

        private String type;

        public OtherVerificationButtonsParams(String type) {
            this.type = type;
        }
    }

    public static class OtherVerificationButtonsOutput implements ApiCall.Result {

        /**
         * Same result type as RealNameStatusTask, but it comes from a different endpoint that is
         * keyed by type.
         */
        private UserRealNameStatusRes status;

        public OtherVerificationButtonsOutput(UserRealNameStatusRes status) {
            this.status = status;
        }

        public UserRealNameStatusRes getStatus() {
            return status;
        }
    }
}
