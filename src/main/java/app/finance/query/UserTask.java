/*
 * Presenter that fetches finance user info through the repository's getUserInfo and returns it
 * through the base class callback. CurrentUserTask yields the same FinanceUser type but calls
 * getUser instead, so the two tasks reach different repository methods.
 */
package app.finance.query;

import com.brisatix.rennevel.data.model.finance.FinanceUser;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.data.FinanceRepository;

public class UserTask extends BaseMvpPresenter<UserTask.Request, UserTask.Result> {
    public UserTask(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void execute(Request request) {
        FinanceRepository
                .getInstance()
                .getUserInfo()
                .subscribe(new LoadingObserver<FinanceUser>(this, getView()) {
                    @Override
                    public void onNext(FinanceUser financeUser) {
                        UserTask.this.getCallback().onSuccess(new Result(financeUser));
                    }
                });
    }

    /**
     * Empty marker; getUserInfo takes no arguments.
     */
    public static class Request implements ApiCall.Params {
    }

    public static class Result implements ApiCall.Result {
        public final FinanceUser user;

        public Result(FinanceUser user) {
            this.user = user;
        }

        public FinanceUser getUser() {
            return user;
        }
    }
}
