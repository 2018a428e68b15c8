/*
 * Requests user info from UsersApi using the token and paging values in Params and hands the
 * UserInfo to the callback inside a Result. The LoadingObserver receives only the task, with no
 * loading or data view. No thread switch is applied before delivery.
 */
package app.presenter2;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.UsersApi;
import async.task.ApiCall;
import com.brisatix.rennevel.data.model.UserInfo;

public class UserInfoTask extends BaseMvpPresenter<UserInfoTask.Params, UserInfoTask.Result> {
    @Override
    public void execute(Params params) {
        UsersApi.getInstance().getUserInfo(Params.getToken(params), Params.getPageNo(params), Params.getPageSize(params)).subscribe(new LoadingObserver<UserInfo>(this) {
            @Override
            public void onNext(@org.jetbrains.annotations.NotNull UserInfo userInfo) {
                getCallback().onSuccess(new Result(userInfo));
            }
        });
    }

    public static class Params implements ApiCall.Params {

        public String token;
        /**
         * Both paging values stay 0 unless they are set. The setters return the same Params, so
         * new Params(token).setPageNo(1).setPageSize(20) sends 1 and 20.
         */
        public int pageNo = 0;
        public int pageSize = 0;

        /**
         * Leaves token null, and that null is passed to getUserInfo as it is.
         */
        public Params() {
        }

        public static String getToken(Params params) {
            return params.token;
        }

        public static int getPageNo(Params params) {
            return params.pageNo;
        }

        public static int getPageSize(Params params) {
            return params.pageSize;
        }

        public Params(String token) {
            this.token = token;
        }

        public Params setPageNo(int pageNo) {
            this.pageNo = pageNo;
            return this;
        }

        public Params setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }
    }

    public static class Result implements ApiCall.Result {

        public final UserInfo userInfo;

        public Result(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }
    }

}
