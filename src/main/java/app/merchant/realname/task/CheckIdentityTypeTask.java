/*
 * Looks up the identity type for one identifier string and hands it to the presenter callback.
 * execute reads the identifier from CheckIdentityTypeParams and calls
 * RealNameApi.checkIdentityType. It then switches delivery to the Android main thread and wraps
 * each response in a CheckIdentityTypeOutput.
 */
package app.merchant.realname.task;

import com.brisatix.rennevel.ui.merchant.domain.model.CheckIdentityTypeRes;

import app.loading.LoadingView2;
import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.merchant.realname.RealNameApi;
import io.reactivex.annotations.NonNull;

public class CheckIdentityTypeTask extends BaseMvpPresenter<CheckIdentityTypeTask.CheckIdentityTypeParams, CheckIdentityTypeTask.CheckIdentityTypeOutput> {


    public CheckIdentityTypeTask(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(CheckIdentityTypeParams input) {

        // observeOn moves onNext to the main thread; the observer is built with the presenter
        // only, not the view.
        RealNameApi.getInstance().checkIdentityType(input.identifier)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<CheckIdentityTypeRes>(this) {
                    @Override
                    public void onNext(@NonNull CheckIdentityTypeRes response) {
                        getCallback().onSuccess(new CheckIdentityTypeTask.CheckIdentityTypeOutput(response));
                    }
                });

    }

    public static class CheckIdentityTypeParams implements ApiCall.Params {

        /**
         * This field is private, yet execute reads it directly, because nested classes share
         * access with their enclosing class.
         */
        private String identifier;

        public CheckIdentityTypeParams(String identifier) {
            this.identifier = identifier;
        }
    }

    public static class CheckIdentityTypeOutput implements ApiCall.Result {

        private CheckIdentityTypeRes identityType;

        public CheckIdentityTypeOutput(CheckIdentityTypeRes identityType) {
            this.identityType = identityType;
        }

        public CheckIdentityTypeRes getIdentityType() {
            return identityType;
        }
    }
}
