/*
 * Looks up users through UsersApi.queryUserInfoByUcUserId using the keyword from Params and hands
 * the returned list to the callback inside a Result. The LoadingObserver is given only the task,
 * and no thread switch happens before delivery.
 */
package app.presenter2;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.UsersApi;
import async.task.ApiCall;
import com.brisatix.rennevel.data.model.UserInfo;

import java.util.List;

public class UserListTask extends BaseMvpPresenter<UserListTask.Params, UserListTask.Result> {

    @Override
    public void execute(Params params) {
        UsersApi.getInstance().queryUserInfoByUcUserId(Params.getKeyword(params)).subscribe(new LoadingObserver<List<UserInfo>>(this) {
            @Override
            public void onNext(@org.jetbrains.annotations.NotNull List<UserInfo> userInfo) {
                getCallback().onSuccess(new Result(userInfo));
            }
        });
    }

    public static class Result implements ApiCall.Result {

        /**
         * Stores the reference to the list the API emitted.
         */
        public final List<UserInfo> users;

        public Result(List<UserInfo> users) {
            this.users = users;
        }

        public List<UserInfo> getUsers() {
            return users;
        }
    }

    public static class Params implements ApiCall.Params {

        /**
         * Sent unchanged as the argument to queryUserInfoByUcUserId.
         */
        public String keyword;

        public Params(String keyword) {
            this.keyword = keyword;
        }

        public static String getKeyword(Params params) {
            return params.keyword;
        }
    }

}
