/*
 * Fetches transaction detail for a refund by order id and amount and returns it as an OrderV4
 * through the presenter callback. execute reads both values from OrderRefundInput and calls
 * OrderRepository.getTransactionDetailById with a fixed true third argument. A LoadingObserver
 * tied to this presenter and its view wraps each result in OrderRefundOutput for
 * getCallback().onSuccess.
 */
package app.accountbook.refund.request;

import com.brisatix.rennevel.ui.accountbook.refund.domain.model.OrderV4;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.remote.api.OrderRepository;
import async.task.ApiCall;

public class OrderRefundPresenter extends BaseMvpPresenter<OrderRefundPresenter.OrderRefundInput,OrderRefundPresenter.OrderRefundOutput>{


    public OrderRefundPresenter(LoadingView2 view){
        super(view);
    }



    @Override
    public void execute(OrderRefundInput orderRefundInput) {
        OrderRepository.getInstance().getTransactionDetailById(OrderRefundInput.getOrderId(orderRefundInput)
            , OrderRefundInput.getAmount(orderRefundInput),true)
            .subscribe(new LoadingObserver<OrderV4>(this,getView()) {
                @Override
                public void onNext(OrderV4 orderV4) {
                    getCallback().onSuccess(new OrderRefundOutput(orderV4));
                }
            });
    }



    public static class OrderRefundInput implements ApiCall.Params{

        public static String getOrderId(OrderRefundInput input){
             return input.orderId;
        }

        public static long getAmount(OrderRefundInput input){
            return input.amount;
        }

        public final String orderId;
        /**
         * The amount is passed to the repository unchanged. This class does no unit conversion or
         * range check, so zero or negative values reach the call as given.
         */
        public final long amount;


        public OrderRefundInput(String orderId,long amount){
            this.orderId = orderId;
            this.amount = amount;
        }
    }


    public static class OrderRefundOutput implements ApiCall.Result{
        public final OrderV4 order;

        public OrderRefundOutput(OrderV4 order){
            this.order = order;
        }

        public OrderV4 getOrder() {
            return order;
        }
    }
}
