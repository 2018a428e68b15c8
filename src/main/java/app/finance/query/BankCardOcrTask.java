/*
 * Presenter that sends one image string to the withdraw API's bank account recognition and returns
 * the recognized card through the base class callback. Only onNext is handled here; loading and
 * error behaviour come from LoadingObserver, which is built with this presenter and its view.
 */
package app.finance.query;

import com.brisatix.rennevel.data.model.BankCardOcr;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.WithdrawApi;

public class BankCardOcrTask extends BaseMvpPresenter<BankCardOcrTask.Request, BankCardOcrTask.Result> {
    public BankCardOcrTask(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void execute(Request request) {
        WithdrawApi.getInstance().recognizeBankAccount(Request.getImage(request))
                .subscribe(new LoadingObserver<BankCardOcr>(this, getView()) {
                    @Override
                    public void onNext(BankCardOcr bankCardOcr) {
                        BankCardOcrTask.this.getCallback().onSuccess(new BankCardOcrTask.Result(bankCardOcr));
                    }
                });
    }

    public static class Request implements ApiCall.Params {

        /**
         * Passed to recognizeBankAccount exactly as given; its encoding is whatever that API
         * expects.
         */
        public String image;

        public Request(String image) {
            this.image = image;
        }

        /**
         * Static accessor; a null request throws NullPointerException.
         */
        public static String getImage(Request request) {
            return request.image;
        }
    }

    public static class Result implements ApiCall.Result {
        public final BankCardOcr card;

        public Result(BankCardOcr card) {
            this.card = card;
        }

        public BankCardOcr getCard() {
            return card;
        }
    }
}
