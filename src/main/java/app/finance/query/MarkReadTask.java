/*
 * Presenter that sends a notice id to the repository's openAndSetAutoPurchaseRetainsAmount call
 * and reports success with an empty Result. The response is typed as Object and ignored, so
 * callers learn only that onNext fired; nothing the call returned is passed on.
 */
package app.finance.query;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.data.FinanceRepository;

public class MarkReadTask extends BaseMvpPresenter<MarkReadTask.Request, MarkReadTask.Result> {
    public MarkReadTask(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void execute(Request request) {
        FinanceRepository
                .getInstance()
                .openAndSetAutoPurchaseRetainsAmount(Request.getNoticeId(request))
                .subscribe(new LoadingObserver<Object>(this, getView()) {
                    @Override
                    public void onNext(Object object) {
                        MarkReadTask.this.getCallback().onSuccess(new Result());
                    }
                });
    }

    public static class Request implements ApiCall.Params {
        /**
         * A boxed Long, so it can hold null, and it is passed to the repository unchanged.
         */
        public final Long noticeId;

        public Request(Long noticeId) {
            this.noticeId = noticeId;
        }

        public static Long getNoticeId(Request request) {
            return request.noticeId;
        }
    }

    /**
     * Carries no data; its arrival alone signals success.
     */
    public static class Result implements ApiCall.Result {
    }
}
