/*
 * Fetches signed trade parameters for a terminal serial and authorization code through
 * JaltaLioRepository and passes them, wrapped in SignTradeResult, to the presenter callback. The
 * result holds the same SignTradeParam type that CreatePayOrderParam takes.
 */
package app.core.main.ui.jaltalio.pay.task;

import com.brisatix.rennevel.ui.jaltalio.domain.model.SignTradeParam;

import app.loading.LoadingView2;
import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.jaltalio.pay.JaltaLioRepository;

public class SignTradeTask extends BaseMvpPresenter<SignTradeTask.SignTradeRequest, SignTradeTask.SignTradeResult> {

    public static class SignTradeRequest implements ApiCall.Params {

        public String terminalSn;

        public String authCode;

        public SignTradeRequest(String terminalSn, String authCode) {
            this.terminalSn = terminalSn;
            this.authCode = authCode;
        }

        public static String getTerminalSn(SignTradeRequest request) {
            return request.terminalSn;
        }

        public static String getAuthCode(SignTradeRequest request) {
            return request.authCode;
        }
    }

    public static class SignTradeResult implements ApiCall.Result {

        public final SignTradeParam signTradeParam;

        public SignTradeResult(SignTradeParam signTradeParam) {
            this.signTradeParam = signTradeParam;
        }

        public SignTradeParam getSignTradeParam() {
            return signTradeParam;
        }
    }

    public SignTradeTask(LoadingView2 view) {
        super(view);
    }

    @Override
    public void perform(SignTradeRequest param) {
        // The repository passes the service call through its inherited apply before this
        // subscribes. LoadingObserver gets this task and its view.
        JaltaLioRepository.getInstance()
            .querySignTradeParam(SignTradeRequest.getTerminalSn(param),
                SignTradeRequest.getAuthCode(param))
            .subscribe(new LoadingObserver<SignTradeParam>(this, getView()) {
                @Override
                public void onNext(SignTradeParam signTradeParam) {
                    // Every emitted value is forwarded as is, null included, with no result code
                    // checks.
                    SignTradeTask.this.getCallback().onSuccess(new SignTradeResult(signTradeParam));
                }
            });
    }
}
