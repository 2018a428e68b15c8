/*
 * Submits a bank card update built from an UpdateBankCardResModel and reports the outcome in two
 * ways. On success the callback receives the BindBankCardResult, and a LocationPresenter task is
 * started with the update label and a success status. On failure only the LocationPresenter task
 * runs, with a failure status. In both cases the card-holder label comes from the model's
 * isSameChange().
 */
package app.bankcard.action;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.home.operation.presenter.LocationPresenter;
import app.loading.LoadingView2;
import app.remote.api.BankCardRepository;
import async.task.ApiCall;
import async.task.TaskRunner;

import com.brisatix.rennevel.ui.finance.card.domain.model.BindBankCardResult;
import com.brisatix.rennevel.ui.finance.card.domain.model.UpdateBankCardResModel;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class UpdateBankCardAction extends BaseMvpPresenter<UpdateBankCardAction.Params, UpdateBankCardAction.Result> {

    public UpdateBankCardAction(LoadingView2 loadingView2) {
        super(loadingView2);
    }

    @Override
    public void perform(final UpdateBankCardAction.Params params) {

        // perform reads only the model field, so the Params must come from the model constructor;
        // with the eleven-field constructor, model stays null and fails on the next line.
        UpdateBankCardResModel resModel = Params.getModel(params);
        // setRemark writes into the caller's model object, because the model is not copied, so the
        // fixed remark is still there after perform returns.
        resModel.setRemark("APP端remark");
        BankCardRepository.getInstance().updateBankCard(resModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<BindBankCardResult>(this,getView()) {
                    @Override
                    public void onNext(BindBankCardResult bindBankCardResult) {
                        // The callback is told before the LocationPresenter task starts, so the
                        // caller sees success first.
                        getCallback().onSuccess(new Result(bindBankCardResult));

                        // The holder label switches on isSameChange(): true picks the same-name
                        // add label, and false picks the different-name change label.
                        TaskRunner.direct().startTask(new LocationPresenter(),new LocationPresenter.LocationRequest("修改银行卡","成功")
                                .withCardHolder(Params.getModel(params).isSameChange() ? "新增同名银行卡" : "异名换卡"),null);

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // super.onError runs first; the callback's onError is not called here, so
                        // callers learn of failure only through the base observer.
                        super.onError(throwable);
                        // The request mirrors the success branch except for its status string, so
                        // both outcomes are recorded with the same holder label rule.
                        TaskRunner.direct().startTask(new LocationPresenter(),new LocationPresenter.LocationRequest("修改银行卡","失败")
                                .withCardHolder(Params.getModel(params).isSameChange() ? "新增同名银行卡" : "异名换卡"),null);
                    }
                });

    }

    public static class Params implements ApiCall.Params {
        public int operation;
        public String cardNo;
        public String holderName;
        public int cardKind;
        public String bankName;
        public String branchName;
        public String province;
        public String city;
        public String district;

        public String mobile;

        public String idCard;

        /**
         * The fields set by this constructor are not read anywhere in this class; perform uses
         * only model.
         */
        public Params(int  operation,String cardNo,String holderName,int cardKind,String bankName, String branchName,
                      String province,String city, String district ,String mobile,String idCard){
            this.operation = operation;
            this.cardNo = cardNo;
            this.holderName = holderName;
            this.cardKind = cardKind;
            this.bankName = bankName;
            this.branchName = branchName;
            this.province = province;
            this.city = city;
            this.district = district;
            this.mobile = mobile;
            this.idCard = idCard;
        }

        /**
         * This is the constructor perform depends on: it leaves every other field at its default
         * and stores the model by reference.
         */
        public Params(UpdateBankCardResModel model){

            this.model = model;
        }

        public UpdateBankCardResModel model;

        public static UpdateBankCardResModel getModel(Params params) {
            return params.model;
        }
    }

    public static class Result implements ApiCall.Result {
        public BindBankCardResult getResult() {
            return result;
        }

        /**
         * The result is final and set once from the server response, which is passed through
         * unchanged.
         */
        public final BindBankCardResult result;
        public Result(BindBankCardResult result){
            this.result  = result;
        }
    }

}
