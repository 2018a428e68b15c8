/*
 * Fetches one terminal by serial number from TerminalApi and hands the Terminal to the callback
 * inside a Result on the main thread. The two constructors differ only in whether a loading view
 * is passed to the base class, and that view is what getView() gives the LoadingObserver.
 */
package app.presenter2;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.service.api.TerminalApi;
import async.task.ApiCall;
import com.brisatix.rennevel.data.model.Terminal;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class TerminalTask extends BaseMvpPresenter<TerminalTask.Params, TerminalTask.Result> {

    public TerminalTask() {
    }

    public TerminalTask(LoadingView2 loadingView) {
        super(loadingView);
    }


    @Override
    public void execute(Params params) {
        TerminalApi.getInstance().getTerminal(Params.getTerminalSn(params)).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadingObserver<Terminal>(this, getView()) {
            @Override
            public void onNext(Terminal terminal) {
                getCallback().onSuccess(new Result(terminal));
            }
        });
    }


    public static class Params implements ApiCall.Params {
        /**
         * Sent unchanged to TerminalApi.getTerminal. The field is final, so one Params always asks
         * for the same terminal.
         */
        public final String terminalSn;

        public Params(String terminalSn) {
            this.terminalSn = terminalSn;
        }

        public static String getTerminalSn(Params params) {
            return params.terminalSn;
        }
    }

    public static class Result implements ApiCall.Result {
        /**
         * The Terminal object as the API returned it.
         */
        public Terminal terminal;

        public Result(Terminal terminal) {
            this.terminal = terminal;
        }

        public Terminal getTerminal() {
            return terminal;
        }
    }

}
