/*
 * Use case that fetches the pay-way notice list through the shared collect repository and hands
 * each emitted notice to the callback, wrapped in a response. The request type carries no fields.
 * The LoadingObserver gets this use case and its view, and only onNext is overridden here.
 */
package app.collect.usecase;

import com.brisatix.rennevel.data.model.PaywayNotice;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.collect.repository.CollectRepository;
import async.task.ApiCall;

public class PaywayNoticeUseCase extends BaseMvpPresenter<PaywayNoticeUseCase.PaywayNoticeRequest, PaywayNoticeUseCase.PaywayNoticeResponse> {

    @Override
    public void execute(PaywayNoticeRequest request) {
        CollectRepository.getInstance()
                .queryPaywayList()
                .subscribe(new LoadingObserver<PaywayNotice>(this, getView()) {
                    @Override
                    public void onNext(PaywayNotice data) {
                        // Runs for each emission; errors and completion are left to
                        // LoadingObserver.
                        PaywayNoticeUseCase.this.getCallback().onSuccess(new PaywayNoticeResponse(data));
                    }
                });
    }

    public static class PaywayNoticeRequest implements ApiCall.Params {


    }

    public static class PaywayNoticeResponse implements ApiCall.Result {

        /**
         * The notice is kept exactly as emitted, including null.
         */
        public final PaywayNotice notice;

        public PaywayNoticeResponse(PaywayNotice notice) {
            this.notice = notice;
        }

        public PaywayNotice getNotice() {
            return notice;
        }
    }
}
