/*
 * Sends a console value for a user id to the debug repository as the single "console" entry of a
 * parameter map. Once a response arrives, it reports an empty SetConsoleResult, and the
 * FinanceModule response is not inspected.
 */
package app.remote.usecase;

import com.google.common.collect.ImmutableMap;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.model.FinanceModule;
import app.remote.api.DebugRepository;
import async.task.ApiCall;

public class SetConsole extends BaseMvpPresenter<SetConsole.SetConsoleRequest, SetConsole.SetConsoleResult> {

    @Override
    public void execute(final SetConsoleRequest setConsoleRequest) {

        // ImmutableMap.of throws NullPointerException on a null console, so if getConsole returns
        // null the call fails here, before any request is made.
        DebugRepository.getInstance().sendLog(setConsoleRequest.getUserId(), ImmutableMap.of("console", setConsoleRequest.getConsole()))
                .subscribe(new LoadingObserver<FinanceModule>(this) {
                    @Override
                    public void onNext(FinanceModule module) {

                        SetConsole.this.getUseCaseCallback().onSuccess(new SetConsoleResult());
                    }
                });
    }

    public static class SetConsoleRequest implements ApiCall.Params {

        private String userId;
        private String console;

        public SetConsoleRequest(String userId, String console) {
            this.userId = userId;
            this.console = console;
        }

        public String getUserId() {
            return userId;
        }

        public String getConsole() {
            return console;
        }

    }

    public static class SetConsoleResult implements ApiCall.Result {

    }
}
