/*
 * Fetches one page of the public bank card list and returns the PublicBankCardList to the callback
 * inside a Result. Params carries the page number, page size, keyword and sort order; perform
 * reads each through its static getter and passes them to getPublicBankCardList in exactly that
 * order. The reply is delivered on the Android main thread, and LoadingObserver receives this
 * presenter and its view.
 */
package app.bankcard.action;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.remote.api.BankCardRepository;
import async.task.ApiCall;

import com.brisatix.rennevel.ui.finance.card.domain.model.PublicBankCardList;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class PublicBankCardQuery extends BaseMvpPresenter<PublicBankCardQuery.Params, PublicBankCardQuery.Result> {

    public PublicBankCardQuery(LoadingView2 loadingView2) {
        super(loadingView2);
    }

    @Override
    public void perform(PublicBankCardQuery.Params params) {
        // The argument order must match the repository signature: new Params(1, 20, "abc", "asc")
        // becomes getPublicBankCardList(1, 20, "abc", "asc").
        BankCardRepository.getInstance().getPublicBankCardList(PublicBankCardQuery.Params.getPageNo(params),PublicBankCardQuery.Params.getPageSize(params),
                PublicBankCardQuery.Params.getKeyword(params),PublicBankCardQuery.Params.getSortOrder(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<PublicBankCardList>(this,getView()){
                    @Override
                    public void onNext(PublicBankCardList responseBody) {
                        getCallback().onSuccess(new PublicBankCardQuery.Result(responseBody));
                    }
                });
    }

    public static class Params implements ApiCall.Params {
        public int pageNo;
        public int pageSize;
        public String keyword;
        public String sortOrder;
        /**
         * keyword and sortOrder are stored without checks, so null is passed through as null;
         * pageNo and pageSize are ints, so they default to nothing and must be given explicitly.
         */
        public Params(int pageNo, int pageSize, String keyword,String sortOrder){
            this.pageNo = pageNo;
            this.pageSize = pageSize;
            this.keyword = keyword;
            this.sortOrder = sortOrder;
        }

        public static int getPageNo(Params params) {
            return params.pageNo;
        }

        public static int getPageSize(Params params) {
            return params.pageSize;
        }

        public static String getKeyword(Params params) {
            return params.keyword;
        }

        public static String getSortOrder(Params params) {
            return params.sortOrder;
        }
    }

    public static class Result implements ApiCall.Result {
        public PublicBankCardList getList() {
            return list;
        }

        public final PublicBankCardList list;
        public Result(PublicBankCardList list){
            this.list = list;
        }
    }
}
