/*
 * Sends a charge-off request through the shared order repository and hands the response to the
 * caller's callback. The caller wraps a ChangeOffRequest in ChangeOffInput and calls execute. The
 * request goes to OrderRepository.chargeOff, and a LoadingObserver tied to this presenter and its
 * view receives each emitted response. It wraps the response in ChangeOffOutput and passes it to
 * getCallback().onSuccess.
 */
package app.accountbook.refund.request;

import com.brisatix.rennevel.ui.accountbook.refund.domain.model.ChangeOffRequest;
import com.brisatix.rennevel.ui.accountbook.refund.domain.model.ChangeOffResponse;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.remote.api.OrderRepository;
import async.task.ApiCall;

public class ChangeOffPresenter extends BaseMvpPresenter<ChangeOffPresenter.ChangeOffInput, ChangeOffPresenter.ChangeOffOutput> {

    public ChangeOffPresenter(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(ChangeOffInput changeOffInput) {
        // Only onNext is overridden, so completion and error handling are whatever LoadingObserver
        // supplies. getCallback() is read when each response arrives, not when execute is called.
        OrderRepository.getInstance().chargeOff(ChangeOffInput.getRequest(changeOffInput))
                .subscribe(new LoadingObserver<ChangeOffResponse>(this, getView()) {
                    @Override
                    public void onNext(ChangeOffResponse changeOffResponse) {
                        getCallback().onSuccess(new ChangeOffOutput(changeOffResponse));
                    }
                });
    }

    public static class ChangeOffInput implements ApiCall.Params {

        public static ChangeOffRequest getRequest(ChangeOffInput input) {
            return input.request;
        }

        public final ChangeOffRequest request;

        public ChangeOffInput(ChangeOffRequest request) {
            this.request = request;
        }
    }

    public static class ChangeOffOutput implements ApiCall.Result {

        public final ChangeOffResponse response;

        public ChangeOffOutput(ChangeOffResponse changeOffResponse) {

            this.response = changeOffResponse;
        }

        public ChangeOffResponse getResponse() {
            return response;
        }

    }
}
