/*
 * Second step of the refund chain. After the terminal lookup succeeds, it reads the refund details
 * held by the VerifyCallback and starts the refund on the RefundPresenter with the found terminal.
 * Only onSuccess is overridden here.
 */
package app.accountbook.refund;

import com.brisatix.rennevel.data.model.Terminal;

import app.base.ErrorObserver;
import app.presenter2.TerminalTask;

public class TerminalCallback extends ErrorObserver<TerminalTask.Result> {

    public final VerifyCallback verifyCallback;

    public TerminalCallback(VerifyCallback verifyCallback) {
        this.verifyCallback = verifyCallback;
    }

    @Override
    public void onSuccess(TerminalTask.Result response) {
        Terminal terminal = response.getTerminal();
        // 类型为 3 时走核销退款，否则走 Upay 退款
        if (verifyCallback.type == 3) {
            verifyCallback.refundPresenter.changeOffRefund(terminal, verifyCallback.sn, verifyCallback.refundRequestNo, verifyCallback.refundAmount);
        } else {
            verifyCallback.refundPresenter.upayRefund(terminal, verifyCallback.sn, verifyCallback.refundRequestNo, verifyCallback.refundAmount);
        }

    }
}
