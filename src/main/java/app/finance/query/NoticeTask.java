/*
 * Presenter that fetches the index notice rule from the repository and returns it through the base
 * class callback. The result holds the same FinanceNotice type that NoticeBinder displays.
 */
package app.finance.query;

import com.brisatix.rennevel.data.model.finance.FinanceNotice;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.data.FinanceRepository;

public class NoticeTask extends BaseMvpPresenter<NoticeTask.Request, NoticeTask.Result> {
    public NoticeTask(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void execute(Request request) {
        FinanceRepository
                .getInstance()
                .getIndexNoticeRule()
                .subscribe(new LoadingObserver<FinanceNotice>(this, getView()) {
                    @Override
                    public void onNext(FinanceNotice financeNotice) {
                        NoticeTask.this.getCallback().onSuccess(new Result(financeNotice));
                    }
                });
    }

    /**
     * Empty marker; getIndexNoticeRule takes no arguments.
     */
    public static class Request implements ApiCall.Params {
    }

    public static class Result implements ApiCall.Result {
        /**
         * Holds whatever the repository emitted; NoticeBinder treats a null notice or an empty
         * title as nothing to show.
         */
        public final FinanceNotice notice;

        public Result(FinanceNotice notice) {
            this.notice = notice;
        }

        public FinanceNotice getNotice() {
            return notice;
        }
    }
}
