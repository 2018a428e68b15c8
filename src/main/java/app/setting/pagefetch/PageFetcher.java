/*
 * Task that sends a path string to WithdrawRepository.sendToken and returns the untyped response
 * wrapped in a PageResult. execute subscribes with a LoadingObserver bound to the view, and each
 * emitted item goes to the base class callback.
 */
package app.setting.pagefetch;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.data.WithdrawRepository;
import app.loading.LoadingView2;
import async.task.ApiCall;

public class PageFetcher extends BaseMvpPresenter<PageFetcher.PageRequest, PageFetcher.PageResult> {


    public PageFetcher(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(PageRequest pageRequest) {
        // Unlike AuthCodeAction, no observeOn is applied here, so onNext runs on whatever thread
        // the repository's observable emits on.
        WithdrawRepository.getInstance().sendToken(PageRequest.getPath(pageRequest))
                .subscribe(new LoadingObserver<Object>(this, getView()) {
                    @Override
                    public void onNext(Object data) {
                        PageFetcher.this.getCallback().onSuccess(new PageResult(data));
                    }
                });
    }

    public static class PageRequest implements ApiCall.Params {
        /**
         * The field is public and not final, so execute sends whatever value it holds at the
         * moment execute runs.
         */
        public String path;

        public PageRequest(String path) {
            this.path = path;
        }

        public static String getPath(PageRequest request) {
            return request.path;
        }
    }

    public static class PageResult implements ApiCall.Result {
        /**
         * The data is held as Object, so callers must cast it to the type that sendToken actually
         * emits.
         */
        public final Object data;

        public PageResult(Object data) {
            this.data = data;
        }

        public Object getData() {
            return data;
        }
    }
}
