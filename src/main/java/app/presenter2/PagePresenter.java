/*
 * Loads a page layout by its id and delivers it through the presenter callback. request passes the
 * id to PageApi.getPageById and observes on the Android main thread. A LoadingObserver given the
 * loading view and the data view wraps each Page in a Response2. The three constructors differ
 * only in which views they hand to the base class.
 */
package app.presenter2;

import com.brisatix.ui.layout.Page;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.ui.state.paging.ViewController;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.service.api.PageApi;

public class PagePresenter extends BaseMvpPresenter<PagePresenter.Request, PagePresenter.Response2> {

    /**
     * Passes both a loading view and a ViewController to the base class; the other forms pass one
     * view or none.
     */
    public PagePresenter(LoadingView2 loadingView2, ViewController viewController) {
        super(loadingView2, viewController);
    }

    public PagePresenter() {
    }

    public PagePresenter(LoadingView2 loadingView2) {
        super(loadingView2);
    }

    @Override
    public void request(Request request) {
        PageApi.getInstance().getPageById(Request.getPageId(request))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<Page>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(Page page) {
                        getCallback().onSuccess(new Response2(page));
                    }
                });
    }


    public static class Request implements ApiCall.Params {
        public String pageId;

        public Request(String pageId) {
            this.pageId = pageId;
        }

        public static String getPageId(Request request) {
            return request.pageId;
        }
    }

    public static class Response2 implements ApiCall.Result {
        public final Page page;

        public Response2(Page page) {
            this.page = page;
        }

        public Page getPage() {
            return page;
        }
    }
}
