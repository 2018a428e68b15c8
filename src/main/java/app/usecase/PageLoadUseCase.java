/*
 * Clears a page's account badge: the request carries a page id, which execute passes to the badge
 * API's clean call. Any emitted item, whatever its value, is answered with an empty PageLoadResult
 * sent to the presenter callback's onSuccess.
 */
package app.usecase;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.service.api.BadgeApi;
import async.task.ApiCall;

public class PageLoadUseCase extends BaseMvpPresenter<PageLoadUseCase.PageLoadRequest, PageLoadUseCase.PageLoadResult> {

    @Override
    public void execute(PageLoadRequest requestValue) {
        BadgeApi.getInstance().cleanAccountBadge(PageLoadRequest.getPageId(requestValue))
                .subscribe(new LoadingObserver<Object>(this) {
                    @Override
                    public void onNext(Object object) {
                        PageLoadUseCase.this.getCallback().onSuccess(new PageLoadResult());
                    }
                });
    }


    public static class PageLoadRequest implements ApiCall.Params {
        public final String pageId;


        public PageLoadRequest(String pageId) {
            this.pageId = pageId;
        }

        public static String getPageId(PageLoadRequest pageLoadRequest) {
            return pageLoadRequest.pageId;
        }
    }

    /**
     * Carries no data; reaching onSuccess is the whole signal.
     */
    public static class PageLoadResult implements ApiCall.Result {


    }

}
