/*
 * Looks up branch bank information by passing a ready-built SubBankCardListReq to
 * BankCardRepository.getBankInfos, then returns the SubBankCardList to the callback inside a
 * Result. The request object is built entirely by the caller; this class adds nothing to it.
 * Delivery happens on the Android main thread.
 */
package app.bankcard.action;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.remote.api.BankCardRepository;
import async.task.ApiCall;

import com.brisatix.rennevel.ui.finance.card.domain.model.SubBankCardList;
import com.brisatix.rennevel.ui.finance.card.domain.model.SubBankCardListReq;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class SubBankCardListQuery extends BaseMvpPresenter<SubBankCardListQuery.Params, SubBankCardListQuery.Result> {

    public SubBankCardListQuery(LoadingView2 loadingView2) {
        super(loadingView2);
    }

    @Override
    public void perform(Params params) {
        // params must be non-null; its request is forwarded as is, including a null request.
        BankCardRepository.getInstance().getBankInfos(Params.getRequest(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<SubBankCardList>(this,getView()) {
                    @Override
                    public void onNext(SubBankCardList responseBody) {
                        // The response is wrapped without changes; there is no paging or filtering
                        // here.
                        getCallback().onSuccess(new Result(responseBody));
                    }
                });

    }

    public static class Params implements ApiCall.Params {
        public SubBankCardListReq request;
        public Params(SubBankCardListReq request){
            this.request = request;
        }

        public static SubBankCardListReq getRequest(Params params) {
            return params.request;
        }
    }

    public static class Result implements ApiCall.Result {
        public SubBankCardList getList() {
            return list;
        }

        public final SubBankCardList list;
        public Result(SubBankCardList list){
            this.list = list;
        }
    }
}
