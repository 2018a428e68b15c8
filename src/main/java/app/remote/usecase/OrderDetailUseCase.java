/*
 * Fetches one Order by id from OrderRepository.getRecordForDetail and hands it to the callback in
 * Response2.
 */
package app.remote.usecase;

import com.brisatix.rennevel.data.model.Order;

import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.OrderRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 *  获取订单详情 UseCase
 */
public class OrderDetailUseCase extends BaseMvpPresenter<OrderDetailUseCase.Request, OrderDetailUseCase.Response2> {

    /**
     * Immutable holder for the order id, which execute reads through the static getter.
     */
    public static class Request  implements ApiCall.Params {

        /**
         * 订单id
         */
        public final String orderId;

        /**
         * orderId is stored and later sent to the repository exactly as given, null or empty
         * included.
         */
        public Request(String orderId) {
            this.orderId = orderId;
        }

        public static String getOrderId(Request request) {
            return request.orderId;
        }
    }

    /**
     * Carries the Order from the repository. Unlike orderId, this field is public and not final,
     * so a receiver can replace it.
     */
    public static class Response2 implements ApiCall.Result {

        public Order order;

        public Response2(Order order) {
            this.order = order;
        }

        public Order getOrder() {
            return order;
        }
    }


    @Override
    public void execute(Request request) {
        // onNext runs where observeOn(AndroidSchedulers.mainThread()) places it, and LoadingObserver also receives
        // getView(). The Order is forwarded unchanged.
        OrderRepository.getInstance().getRecordForDetail(Request.getOrderId(request)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<Order>(this,getView()) {
                    @Override
                    public void onNext(Order result) {
                        getCallback().onSuccess(new Response2(result));
                    }
                });
    }
}
