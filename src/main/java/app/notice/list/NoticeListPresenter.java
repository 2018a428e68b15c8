/*
 * Loads one page of notices. perform hands the page index and size from NoticeListParams to the
 * NoticeRepository singleton and subscribes with a LoadingObserver bound to this presenter and its
 * view. It forwards each emitted NoticeList to the presenter's callback, wrapped in a
 * NoticeListResult.
 */
package app.notice.list;

import com.brisatix.rennevel.ui.notice.domain.model.NoticeList;

import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.notice.repository.NoticeRepository;

public class NoticeListPresenter extends BaseMvpPresenter<NoticeListPresenter.NoticeListParams, NoticeListPresenter.NoticeListResult> {

    public NoticeListPresenter() {
        super();
    }

    public NoticeListPresenter(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void perform(NoticeListParams params) {
        // Each emitted list becomes its own onSuccess call, so an Observable that emits twice
        // reports twice.
        NoticeRepository.getInstance().fetchNotices(NoticeListParams.getPageIndex(params), NoticeListParams.getPageSize(params))
                .subscribe(new LoadingObserver<NoticeList>(this, getView()) {
                    @Override
                    public void onNext(NoticeList list) {
                        NoticeListPresenter.this.getCallback().onSuccess(new NoticeListResult(list));
                    }
                });
    }

    public static class NoticeListParams implements ApiCall.Params {

        public final int pageIndex;
        /**
         * Boxed, so a null size is passed to the service unchanged.
         */
        public final Integer pageSize;

        public NoticeListParams(int pageIndex, Integer pageSize) {
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
        }

        /**
         * These static accessors read the fields of the given params, so a null params object
         * throws NullPointerException.
         */
        public static int getPageIndex(NoticeListParams params) {
            return params.pageIndex;
        }

        public static Integer getPageSize(NoticeListParams params) {
            return params.pageSize;
        }
    }

    public static class NoticeListResult implements ApiCall.Result {

        public final NoticeList notices;

        public NoticeListResult(NoticeList notices) {
            this.notices = notices;
        }

        public NoticeList getNotices() {
            return notices;
        }
    }
}
