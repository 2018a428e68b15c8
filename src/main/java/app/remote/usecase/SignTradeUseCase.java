/*
 * Requests signing parameters for an order from PayRepository.getSignTradeParam and passes the
 * SignTradeParam to the callback in Response2.
 */
package app.remote.usecase;

import com.brisatix.rennevel.ui.jaltalio.domain.model.SignTradeParam;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.PayRepository;

/**
 * 签约接口
 */
public class SignTradeUseCase extends BaseMvpPresenter<SignTradeUseCase.Request, SignTradeUseCase.Response2> {

    /**
     * This is the only constructor, so a LoadingView2 must be given to create this use case.
     */
    public SignTradeUseCase(LoadingView2 loadingView2) {
        super(loadingView2);
    }

    public static class Request implements ApiCall.Params {

        public String orderNo;

        /**
         * The amount is kept as a String and sent unchanged, with no parsing or formatting here.
         */
        public String amount;

        public Request(String orderNo, String amount) {
            this.orderNo = orderNo;
            this.amount = amount;
        }

        public static String getOrderNo(Request request) {
            return request.orderNo;
        }

        public static String getAmount(Request request) {
            return request.amount;
        }


    }

    public static class Response2 implements ApiCall.Result {

        public final SignTradeParam param;

        public Response2(SignTradeParam param) {
            this.param = param;
        }


        public SignTradeParam getParam() {
            return param;
        }

    }

    @Override
    public void execute(Request request) {
        // The LoadingObserver receives this and getView(). No observeOn is applied, so delivery
        // runs on whichever thread the repository emits on.
        PayRepository.getInstance().getSignTradeParam(Request.getOrderNo(request), Request.getAmount(request)).subscribe(new LoadingObserver<SignTradeParam>(this, getView()) {
            @Override
            public void onNext(SignTradeParam result) {
                getCallback().onSuccess(new SignTradeUseCase.Response2(result));
            }
        });
    }
}
