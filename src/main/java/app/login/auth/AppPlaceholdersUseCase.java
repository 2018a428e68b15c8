/*
 * Loads the list of app placeholders from LoginApi and forwards it unchanged to the callback as
 * Response2. Unlike its sibling use cases it declares no constructor, so it is built through the
 * base class's no-argument constructor.
 */
package app.login.auth;

import com.brisatix.rennevel.data.model.AppPlaceHolder;

import java.util.List;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.login.remote.LoginApi;
import async.task.ApiCall;

public class AppPlaceholdersUseCase extends BaseMvpPresenter<AppPlaceholdersUseCase.Request, AppPlaceholdersUseCase.Response2> {

    @Override
    public void execute(Request request) {
        // No observeOn is applied here, so onNext runs on whatever scheduler the Observable
        // returned by LoginApi emits on, not necessarily the main thread.
        LoginApi.getInstance().getAppPlaceholders().subscribe(new LoadingObserver<List<AppPlaceHolder>>(this, getView()) {
            @Override
            public void onNext(List<AppPlaceHolder> list) {
                getCallback().onSuccess(new Response2(list));
            }
        });
    }

    public static class Request implements ApiCall.Params {

    }

    public static class Response2 implements ApiCall.Result {
        public final List<AppPlaceHolder> placeholders;

        public Response2(List<AppPlaceHolder> placeholders) {
            this.placeholders = placeholders;
        }

        public List<AppPlaceHolder> getPlaceholders() {
            return placeholders;
        }
    }
}
