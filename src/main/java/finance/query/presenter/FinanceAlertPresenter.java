/*
 * Fetches the alert text from FinanceRepository.getOpenAutoPurchaseAlertText and passes it to the
 * presenter callback inside an AlertResult. AlertRequest has no fields, so perform ignores its
 * argument. The LoadingObserver built with this presenter and its view receives the stream, and
 * only onNext is overridden here.
 */
package finance.query.presenter;

import com.brisatix.rennevel.data.model.finance.FinanceAlertText;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.data.FinanceRepository;
import app.loading.LoadingView2;

public class FinanceAlertPresenter extends BaseMvpPresenter<FinanceAlertPresenter.AlertRequest, FinanceAlertPresenter.AlertResult> {

    public FinanceAlertPresenter(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void perform(AlertRequest request) {
        FinanceRepository.getInstance().getOpenAutoPurchaseAlertText()
                .subscribe(new LoadingObserver<FinanceAlertText>(this, getView()) {
                    @Override
                    public void onNext(FinanceAlertText textResponse) {
                        // Each emitted value produces its own onSuccess call, with the response
                        // object passed through unchanged.
                        getCallback().onSuccess(new AlertResult(textResponse));
                    }
                });
    }


    public static class AlertRequest implements Params {

    }

    public static class AlertResult implements Result {

        public final FinanceAlertText alert;

        public AlertResult(FinanceAlertText alert) {
            this.alert = alert;
        }

        public FinanceAlertText getAlert() {
            return alert;
        }
    }
}
