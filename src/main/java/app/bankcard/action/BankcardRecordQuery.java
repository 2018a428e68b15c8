/*
 * Loads one bank-account record for a card number, paired with the logged-in admin's cellphone,
 * and returns it to the callback as a RecordsBean inside a Result. The two inputs come from
 * different places: the card number comes from Params, and the phone is read from UserManager when
 * perform runs. Replies arrive on the main thread.
 */
package app.bankcard.action;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.cache.local.UserManager;
import app.loading.LoadingView2;
import app.remote.api.BankCardRepository;
import async.task.ApiCall;

import com.brisatix.rennevel.ui.finance.card.domain.model.BankcardManageModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class BankcardRecordQuery extends BaseMvpPresenter<BankcardRecordQuery.Params, BankcardRecordQuery.Result> {

    public BankcardRecordQuery(LoadingView2 loadingView2) {
        super(loadingView2);
    }

    @Override
    public void perform(Params params) {
        // Before any request starts, this needs a current user whose admin field is set; a null
        // user or admin fails here.
        BankCardRepository.getInstance()
                .getMerchantBankAccountPre(params.cardNo, UserManager.getInstance().getUser().admin.cellphone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<BankcardManageModel.RecordsBean>(this,getView()) {
                    @Override
                    public void onNext(BankcardManageModel.RecordsBean recordsBean) {
                        getCallback().onSuccess(new Result(recordsBean));
                    }
                });
    }

    /**
     * Unlike the sibling queries, this class has no static getter; perform reads cardNo directly.
     */
    public static class Params implements ApiCall.Params {
        public String cardNo;
        public Params(String cardNo){
            this.cardNo = cardNo;
        }
    }

    public static class Result implements ApiCall.Result {
        public BankcardManageModel.RecordsBean getRecord() {
            return record;
        }

        public BankcardManageModel.RecordsBean record;
        public Result(BankcardManageModel.RecordsBean recordsBean){
            this.record = recordsBean;
        }
    }
}
