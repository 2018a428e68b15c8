/*
 * Loads one order's detail by its string id and reports it through the presenter callback. execute
 * passes the id from OrderIdInput to OrderRepository.getRecordForDetailV4. A LoadingObserver bound
 * to this presenter and its view wraps each emitted OrderV4 in OrderDetailOutput before calling
 * getCallback().onSuccess.
 */
package app.accountbook.refund.request;

import com.brisatix.rennevel.ui.accountbook.refund.domain.model.OrderV4;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.remote.api.OrderRepository;
import async.task.ApiCall;

public class OrderDetailPresenter extends BaseMvpPresenter<OrderDetailPresenter.OrderIdInput, OrderDetailPresenter.OrderDetailOutput> {

    public OrderDetailPresenter(LoadingView2 view){
        super(view);
    }



    @Override
    public void execute(OrderIdInput orderIdInput) {
        // Unlike UpayRefundPresenter, no observeOn is applied here, so onNext runs on whatever
        // scheduler the repository's stream emits on.
        OrderRepository.getInstance().getRecordForDetailV4(OrderIdInput.getOrderId(orderIdInput))
            .subscribe(new LoadingObserver<OrderV4>(this,getView()) {
                @Override
                public void onNext(OrderV4 orderDetail) {
                    getCallback().onSuccess(new OrderDetailOutput(orderDetail));
                }
            });
    }


    public static class OrderIdInput implements ApiCall.Params{

        public static String getOrderId(OrderIdInput input){
            return input.orderId;
        }

        public final String orderId;


        public OrderIdInput(String orderId){
            this.orderId = orderId;
        }
    }

    public static class OrderDetailOutput implements ApiCall.Result{
         public final OrderV4 order;

         public OrderDetailOutput(OrderV4 order){
             this.order = order;
         }

         public OrderV4 getOrder() {
             return order;
         }
    }

}
