/*
 * First step after the token request, holding the presenter and the refund details so later steps
 * can read them. On success it ignores the response and looks up the terminal by terminalSn,
 * handing itself to a TerminalCallback. On error it shows the error text in a confirm dialog, and
 * the refund stops there.
 */
package app.accountbook.refund;

import app.base.ErrorObserver;
import app.net.error.ErrorMessages;
import app.password.oldmanager.token.RequestTokenUseCase;
import app.presenter2.TerminalTask;
import app.ui.dialog.ConfirmDialog;
import async.task.TaskRunner;

public class VerifyCallback extends ErrorObserver<RequestTokenUseCase.TerminalQueryResponse> {
    public final RefundPresenter refundPresenter;
    public final String terminalSn;
    /**
     * The refund type comes from the position passed to verifyAndRefund; 3 selects the change-off
     * path in TerminalCallback.
     */
    public final int type;
    public final String sn;
    public final String refundRequestNo;
    public final String refundAmount;

    public VerifyCallback(RefundPresenter refundPresenter, String terminalSn, int type, String sn, String refundRequestNo, String refundAmount) {

        this.refundPresenter = refundPresenter;
        this.terminalSn = terminalSn;
        this.type = type;
        this.sn = sn;
        this.refundRequestNo = refundRequestNo;
        this.refundAmount = refundAmount;
    }

    @Override
    public void onSuccess(RequestTokenUseCase.TerminalQueryResponse response) {
        TaskRunner.direct().startTask(
                new TerminalTask(refundPresenter.getHostView().getLoadingView()),
                new TerminalTask.Params(terminalSn),
                new TerminalCallback(this)
        );
    }

    @Override
    public void onError(Throwable e) {
        new ConfirmDialog(refundPresenter.getContext()).setMessage(ErrorMessages.toUserMessage(e)).show();
    }
}
