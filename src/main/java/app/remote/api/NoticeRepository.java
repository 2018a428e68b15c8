/*
 * Fetches notice-center data and paged notice lists from NoticeService as Observables, each after
 * the inherited apply step.
 */
package app.remote.api;

import com.brisatix.rennevel.data.model.Module;
import com.brisatix.rennevel.http.service.NoticeService;
import com.brisatix.rennevel.ui.notice.domain.model.NoticeList;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

/**
 * 通知服务仓库
 */
public final class NoticeRepository extends RetryTransformer {

    public static NoticeRepository instance;

    public static NoticeRepository getInstance() {
        if (instance == null) {
            instance = new NoticeRepository();
        }
        return instance;
    }

    /**
     * Created from the shared RetrofitClient when the repository is constructed.
     */
    public NoticeService noticeService = RetrofitClient.getInstance().create(NoticeService.class);


    /**
     * Module here is com.brisatix.rennevel.data.model.Module, not the layout Module used in
     * NewPageRepository.
     */
    public Observable<Module> getNoticeCenterInfo() {
        return apply(noticeService.getNoticeCenterInfo());
    }

    /**
     * page is a primitive int while pageSize is a boxed Integer, so only pageSize can be null;
     * both go to the service unchanged.
     */
    public Observable<NoticeList> getNoticeListWithoutContent(int page, Integer pageSize) {
        return apply(noticeService.getNoticeListWithoutContent(page, pageSize));
    }
}
