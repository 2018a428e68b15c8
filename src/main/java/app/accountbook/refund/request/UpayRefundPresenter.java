/*
 * Requests refund data for an UpayRefundRequest and delivers the response to the presenter
 * callback on the Android main thread. execute pulls the request from UpayRefundInput and calls
 * OrderRepository.getUpayRefundData. It switches emissions to the main thread with observeOn, and
 * a LoadingObserver bound to this presenter and its view wraps each response in UpayRefundOutput
 * for getCallback().onSuccess.
 */
package app.accountbook.refund.request;

import com.brisatix.rennevel.ui.accountbook.refund.domain.model.UpayRefundRequest;
import com.brisatix.rennevel.ui.accountbook.refund.domain.model.UpayRefundResponse;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.remote.api.OrderRepository;
import async.task.ApiCall;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class UpayRefundPresenter extends BaseMvpPresenter<UpayRefundPresenter.UpayRefundInput, UpayRefundPresenter.UpayRefundOutput> {

    public UpayRefundPresenter(LoadingView2 view) {
        super(view);
    }

    /**
     * This constructor gives the base class no view, so execute hands LoadingObserver whatever
     * getView() yields in that case.
     */
    public UpayRefundPresenter() {
    }

    @Override
    public void execute(UpayRefundInput upayRefundInput) {
        // Because of observeOn, onNext and therefore the callback run on the main thread, which
        // the sibling presenters in this package do not arrange.
        OrderRepository.getInstance().getUpayRefundData(UpayRefundInput.getRequest(upayRefundInput))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<UpayRefundResponse>(this, getView()) {
                    @Override
                    public void onNext(UpayRefundResponse response) {
                        getCallback().onSuccess(new UpayRefundOutput(response));
                    }
                });
    }


    public static class UpayRefundInput implements ApiCall.Params {

        public static UpayRefundRequest getRequest(UpayRefundInput input) {
            return input.request;
        }

        public final UpayRefundRequest request;

        public UpayRefundInput(UpayRefundRequest request) {
            this.request = request;
        }
    }


    public static class UpayRefundOutput implements ApiCall.Result {
        public final UpayRefundResponse response;

        public UpayRefundOutput(UpayRefundResponse response){
            this.response = response;
        }


        public UpayRefundResponse getResponse() {
            return response;
        }
    }

}
