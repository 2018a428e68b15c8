/*
 * Task that passes two strings to WithdrawRepository.validateToken and returns the untyped
 * response as a Result. It follows the same flow as PageFetcher: execute subscribes with a
 * LoadingObserver bound to the view, and each emitted item goes to the base class callback. No
 * thread switch is applied before the callback.
 */
package app.setting.pagefetch;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.data.WithdrawRepository;
import app.loading.LoadingView2;
import async.task.ApiCall;

public class TokenFetcher extends BaseMvpPresenter<TokenFetcher.Request, TokenFetcher.Result> {

    public TokenFetcher(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(Request request) {
        // Argument order matters: first becomes the first argument to validateToken and second
        // becomes the second.
        WithdrawRepository.getInstance().validateToken(Request.getFirst(request), Request.getSecond(request))
                .subscribe(new LoadingObserver<Object>(this, getView()) {
                    @Override
                    public void onNext(Object data) {
                        // The callback fires once for each item emitted, each time with a new
                        // Result.
                        TokenFetcher.this.getCallback().onSuccess(new Result(data));
                    }
                });
    }

    public static class Request implements ApiCall.Params {

        /**
         * Both fields are public and mutable, so their values are read only when execute runs.
         */
        public String first;
        public String second;

        public Request(String first, String second) {
            this.first = first;
            this.second = second;
        }

        public static String getFirst(Request request) {
            return request.first;
        }

        public static String getSecond(Request request) {
            return request.second;
        }
    }

    public static class Result implements ApiCall.Result {
        /**
         * The data is held as Object, so callers must cast it to the type that validateToken
         * actually emits.
         */
        public final Object data;

        public Result(Object data) {
            this.data = data;
        }

        public Object getData() {
            return data;
        }
    }
}
