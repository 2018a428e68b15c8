/*
 * Looks up a user account and delivers the User through the presenter callback. request reads
 * account, type and status from a Request and passes all three to UsersApi.getAccount. A
 * LoadingObserver given the loading view and the data view wraps each User in a Response2. No
 * observeOn is chained here, so onNext runs on whichever thread that Observable emits on.
 */
package app.presenter2;

import com.brisatix.rennevel.data.model.User;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.ui.state.paging.ViewController;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.UsersApi;

public class UserPresenter extends BaseMvpPresenter<UserPresenter.Request, UserPresenter.Response2> {

    public UserPresenter(LoadingView2 loadingView2) {
        super(loadingView2);
    }

    public UserPresenter(ViewController viewController) {
        super(viewController);
    }

    public UserPresenter() {
    }

    public UserPresenter(LoadingView2 loadingView2, ViewController viewController) {
        super(loadingView2, viewController);
    }

    @Override
    public void request(Request request) {
        UsersApi.getInstance().getAccount(Request.getAccount(request), Request.getType(request), Request.getStatus(request))
                .subscribe(new LoadingObserver<User>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(User user) {
                        getCallback().onSuccess(new Response2(user));
                    }
                });
    }

    /**
     * Type and status default to 0 and are set with withType and withStatus, which change this
     * object and return it for chaining. For example, new Request("a").withType(2) sends account
     * a, type 2 and status 0. The no-argument constructor leaves account null.
     */
    public static class Request implements ApiCall.Params {
        public int type = 0;
        public int status = 0;
        public String account;

        public Request(String account) {
            this.account = account;
        }

        public Request() {
        }

        public static String getAccount(Request request) {
            return request.account;
        }

        public static int getType(Request request) {
            return request.type;
        }

        public static int getStatus(Request request) {
            return request.status;
        }

        public Request withType(int type) {
            this.type = type;
            return this;
        }

        public Request withStatus(int status) {
            this.status = status;
            return this;
        }

    }

    public static class Response2 implements ApiCall.Result {
        public final User user;

        public Response2(User user) {
            this.user = user;
        }

        public User getUser() {
            return user;
        }
    }
}
