/*
 * Replaces the merchant's bank account with a new card number by calling
 * BankCardRepository.replaceMerchantBankAccount, and hands the BindBankCardResult to the callback.
 * The phone sent with the request is the logged-in admin's cellphone, read from UserManager when
 * perform runs, not passed in Params. The reply is observed on the main thread.
 */
package app.bankcard.action;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.cache.local.UserManager;
import app.loading.LoadingView2;
import app.remote.api.BankCardRepository;
import async.task.ApiCall;

import com.brisatix.rennevel.ui.finance.card.domain.model.BindBankCardResult;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class BindBankCardAction  extends BaseMvpPresenter<BindBankCardAction.Params, BindBankCardAction.Result> {

    public BindBankCardAction(LoadingView2 loadingView2) {
        super(loadingView2);
    }

    @Override
    public void perform(BindBankCardAction.Params params) {
        // This needs a current user with a non-null admin; the cellphone is read at call time, so
        // a later login change affects the next call.
        BankCardRepository.getInstance().replaceMerchantBankAccount(params.cardNo,UserManager.getInstance().getUser().admin.cellphone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<BindBankCardResult>(this,getView()) {
                    @Override
                    public void onNext(BindBankCardResult bindBankCardResult) {
                        getCallback().onSuccess(new Result(bindBankCardResult));
                    }
                });
    }

    public static class Params implements ApiCall.Params{
        public String cardNo;
        public Params(String cardNo){
            this.cardNo = cardNo;
        }
    }

    public static class Result implements ApiCall.Result{
        public BindBankCardResult getResult() {
            return result;
        }
        public final BindBankCardResult result;
        public Result(BindBankCardResult result){
            this.result = result;
        }
    }
}
