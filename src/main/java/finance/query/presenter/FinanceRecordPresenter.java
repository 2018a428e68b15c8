/*
 * Calls FinanceRepository.setAutoAmount with the record id from a RecordRequest and reports
 * success through the presenter callback. The response value is ignored, so RecordResult carries
 * no data and only signals that onNext was reached. The LoadingObserver built with this presenter
 * and its view receives the stream.
 */
package finance.query.presenter;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.data.FinanceRepository;
import app.loading.LoadingView2;

public class FinanceRecordPresenter extends BaseMvpPresenter<FinanceRecordPresenter.RecordRequest, FinanceRecordPresenter.RecordResult>{

    public FinanceRecordPresenter(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void perform(RecordRequest request) {
        FinanceRepository.getInstance().setAutoAmount(RecordRequest.getRecordId(request))
                .subscribe(new LoadingObserver<Object>(this, getView()) {
                    @Override
                    public void onNext(Object o) {
                        getCallback().onSuccess(new RecordResult());
                    }
                });
    }


    public static class RecordRequest implements Params {
        public long recordId;

        public RecordRequest(long recordId) {
            this.recordId = recordId;
        }

        /**
         * Static accessor used by perform; a null request throws NullPointerException.
         */
        public static long getRecordId(RecordRequest request) {
            return request.recordId;
        }
    }

    public static class RecordResult implements Result {

    }
}
