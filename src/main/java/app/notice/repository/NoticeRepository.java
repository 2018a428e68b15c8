/*
 * Builds the notice service from the shared RetrofitClient and serves notice pages as Observables
 * passed through the inherited RetryTransformer apply. getInstance creates the repository on its
 * first call and returns that same object afterwards.
 */
package app.notice.repository;

import com.brisatix.rennevel.ui.notice.domain.NoticeService;
import com.brisatix.rennevel.ui.notice.domain.model.NoticeList;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;

import io.reactivex.Observable;

public final class NoticeRepository extends RetryTransformer {

    public static NoticeRepository instance;

    public static NoticeRepository getInstance() {
        if (instance == null) {
            instance = new NoticeRepository();
        }
        return instance;
    }

    public NoticeService noticeService;

    public NoticeRepository() {
        noticeService = RetrofitClient.getInstance().create(NoticeService.class);
    }

    public Observable<NoticeList> fetchNotices(int pageIndex, Integer pageSize) {
        return apply(noticeService.getNoticeListWithoutContent(pageIndex, pageSize));
    }
}
