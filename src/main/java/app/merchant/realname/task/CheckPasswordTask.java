/*
 * Submits a password and its scope for a server-side check and reports success through an empty
 * CheckPasswordOutput. execute forwards passwordScope as the allowComposite argument of
 * RealNameApi.checkPassword and ignores what the StringResponse contains.
 */
package app.merchant.realname.task;

import com.brisatix.rennevel.data.model.base.StringResponse;

import app.loading.LoadingView2;
import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.merchant.realname.RealNameApi;
import io.reactivex.annotations.NonNull;

public class CheckPasswordTask extends BaseMvpPresenter<CheckPasswordTask.CheckPasswordParams, CheckPasswordTask.CheckPasswordOutput> {

    public CheckPasswordTask(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(CheckPasswordParams input) {
        RealNameApi.getInstance()
                .checkPassword(input.password, input.passwordScope)
                .subscribe(new LoadingObserver<StringResponse>(this, getView()) {
                               @Override
                               public void onNext(@NonNull StringResponse stringResponse) {
                                   getCallback().onSuccess(new CheckPasswordOutput());
                               }
                           }
                );
    }

    public static class CheckPasswordParams implements ApiCall.Params {

        String password;
        String passwordScope;

        public CheckPasswordParams(String password, String passwordScope) {
            this.password = password;
            this.passwordScope = passwordScope;
        }

    }

    /**
     * Carries no data: reaching onSuccess is itself the result.
     */
    public static class CheckPasswordOutput implements ApiCall.Result {
    }
}
