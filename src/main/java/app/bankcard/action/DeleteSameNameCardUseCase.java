/*
 * Deletes a same-name bank card by id, sending the admin cellphone with it, and reports the
 * outcome both to the callback and as a LocationPresenter event. The response body is ignored:
 * success yields an empty DeleteSameNameCardResult. Failure reaches only the base observer and the
 * failure event, never the callback.
 */
package app.bankcard.action;

import com.brisatix.rennevel.data.model.base.StringResponse;

import app.loading.LoadingView2;
import async.task.ApiCall;
import async.task.TaskRunner;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.cache.local.UserManager;
import app.remote.api.BankCardRepository;
import app.home.operation.presenter.LocationPresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class DeleteSameNameCardUseCase extends BaseMvpPresenter<DeleteSameNameCardUseCase.DeleteSameNameCardParams, DeleteSameNameCardUseCase.DeleteSameNameCardResult> {


    public DeleteSameNameCardUseCase(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(DeleteSameNameCardParams params) {
        // The cellphone is read from the cached user at call time, and results are observed on the
        // main thread before the callback runs.
        BankCardRepository.getInstance().deleteMerchantBankAccountPre(params.cardId, UserManager.getInstance().getUser().admin.cellphone).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadingObserver<StringResponse>(this, getView()) {
            @Override
            public void onNext(StringResponse response) {
                getCallback().onSuccess(new DeleteSameNameCardResult());

                TaskRunner.direct()
                        .startTask(new LocationPresenter(), new LocationPresenter.LocationRequest("修改银行卡", "成功").withCardHolder("删除同名银行卡"), null);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                TaskRunner.direct()
                        .startTask(new LocationPresenter(), new LocationPresenter.LocationRequest("修改银行卡", "失败").withCardHolder("删除同名银行卡"), null);
            }
        });
    }

    public static class DeleteSameNameCardParams implements ApiCall.Params {
        /**
         * Passed to the repository unchanged as a string; no parsing or checking happens here.
         */
        public String cardId;

        public DeleteSameNameCardParams(String cardId) {
            this.cardId = cardId;
        }
    }

    /**
     * Carries no data; receiving it is the whole success signal.
     */
    public static class DeleteSameNameCardResult implements ApiCall.Result {
    }

}
