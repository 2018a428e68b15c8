/*
 * Sends a bind-card request and returns the server's answer wrapped in BindBankCardResult2.
 * execute writes a fixed remark onto the caller's request object before sending and observes the
 * response on the Android main thread. On failure it starts a LocationPresenter task labelled by
 * whether the request was a same-name change. Params is only another name for BindBankCardParams
 * and adds nothing to it.
 */
package app.bankcard.action;

import com.brisatix.rennevel.ui.finance.card.domain.model.BindBankCardResModel;
import com.brisatix.rennevel.ui.finance.card.domain.model.BindBankCardResult;

import app.loading.LoadingView2;
import async.task.ApiCall;
import async.task.TaskRunner;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.BankCardRepository;
import app.home.operation.presenter.LocationPresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class BindBankCardUseCase extends BaseMvpPresenter<BindBankCardUseCase.BindBankCardParams, BindBankCardUseCase.BindBankCardResult2> {


    public BindBankCardUseCase(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(BindBankCardParams params) {

        // The remark is written onto the caller's own request model, so if the same object is
        // passed again it already carries the remark.
        BindBankCardParams.getRequest(params).setRemark("APP端remark");

        BankCardRepository.getInstance().bindBankCard(BindBankCardParams.getRequest(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<BindBankCardResult>(this, getView()) {
                    @Override
                    public void onNext(BindBankCardResult bindBankCardResult) {
                        getCallback().onSuccess(new BindBankCardResult2(bindBankCardResult));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No error reaches the callback. After the base observer's handling, a
                        // failure event is started through TaskRunner.direct(). Its card-holder
                        // label is the same-name text when isSameChange is true and the
                        // different-name text otherwise.
                        super.onError(e);

                        TaskRunner.direct()
                                .startTask(new LocationPresenter(), new LocationPresenter.LocationRequest("修改银行卡", "失败").withCardHolder(BindBankCardParams.getRequest(params).isSameChange() ? "新增同名银行卡" : "异名换卡"), null);
                    }
                });

    }

    public static class BindBankCardParams implements ApiCall.Params {

        public BindBankCardResModel request;

        public BindBankCardParams(BindBankCardResModel request) {
            this.request = request;
        }

        /**
         * execute calls this accessor three times, and each call returns the same request object.
         */
        public static BindBankCardResModel getRequest(BindBankCardParams params) {
            return params.request;
        }
    }

    public static class BindBankCardResult2 implements ApiCall.Result {
        public final BindBankCardResult result;

        public BindBankCardResult2(BindBankCardResult bindBankCardResult) {
            this.result = bindBankCardResult;
        }

        public BindBankCardResult getResult() {
            return result;
        }
    }

    /** The name WithdrawCardChangePresenter gives the bind's parameters. */
    public static class Params extends BindBankCardParams {
        public Params(BindBankCardResModel request) {
            super(request);
        }
    }
}
