/*
 * Task that fetches the compact account book from ServeRepository and hands it to the caller
 * wrapped in a Result. The LoadingObserver ties the request to the loading view.
 */
package app.setting.service.action;

import com.brisatix.rennevel.ui.setting.service.domian.model.CompactAccountBook;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.setting.service.repo.ServeRepository;
import async.task.ApiCall;

public class CompactAccountBookFetcher extends BaseMvpPresenter<CompactAccountBookFetcher.Request, CompactAccountBookFetcher.Result> {


    public CompactAccountBookFetcher(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(Request request) {
        // execute never reads request, so the call is the same whatever Request is given.
        ServeRepository.getInstance().getCompactAccountBook()
                .subscribe(new LoadingObserver<CompactAccountBook>(this, getView()) {
                    @Override
                    public void onNext(CompactAccountBook compactAccountBook) {
                        CompactAccountBookFetcher.this.getCallback().onSuccess(new Result(compactAccountBook));
                    }
                });
    }


    public static class Result implements ApiCall.Result {
        /**
         * The field is public and not final, so whoever holds a Result can replace the fetched
         * book.
         */
        public CompactAccountBook accountBook;

        public Result(CompactAccountBook accountBook) {
            this.accountBook = accountBook;
        }

        public CompactAccountBook getAccountBook() {
            return accountBook;
        }
    }

    /**
     * Empty type that exists only to fill the request parameter of BaseMvpPresenter.
     */
    public static class Request implements ApiCall.Params {

    }
}
