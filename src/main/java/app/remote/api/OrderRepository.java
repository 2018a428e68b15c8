/*
 * Forwards order and transaction requests to OrderService and returns each as an Observable after
 * the inherited apply step. Record details come through separate endpoints in two response shapes,
 * Order and OrderV4. Refunds use request and response models of their own.
 */
package app.remote.api;

import com.brisatix.rennevel.data.model.Order;
import com.brisatix.rennevel.http.model.ChargeUpRequest;
import com.brisatix.rennevel.http.service.OrderService;
import com.brisatix.rennevel.ui.accountbook.refund.domain.model.ChangeOffRequest;
import com.brisatix.rennevel.ui.accountbook.refund.domain.model.ChangeOffResponse;
import com.brisatix.rennevel.ui.accountbook.refund.domain.model.OrderV4;
import com.brisatix.rennevel.ui.accountbook.refund.domain.model.UpayRefundRequest;
import com.brisatix.rennevel.ui.accountbook.refund.domain.model.UpayRefundResponse;

import app.finance.model.FinanceModule;
import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

/**
 * 订单仓库
 */
public final class OrderRepository extends RetryTransformer {

    public static OrderRepository instance;

    public static OrderRepository getInstance() {
        if (instance == null) {
            instance = new OrderRepository();
        }
        return instance;
    }

    /**
     * One proxy, built from the shared RetrofitClient at construction.
     */
    public OrderService orderService = RetrofitClient.getInstance().create(OrderService.class);


    /**
     * The request object is forwarded unchanged, and the answer is typed as FinanceModule.
     */
    public Observable<FinanceModule> chargeUp(ChargeUpRequest chargeUpRequest) {
        return apply(orderService.chargeUp(chargeUpRequest));
    }

    public Observable<Order> getRecordForDetail(String recordId) {
        return apply(orderService.getRecordForDetail(recordId));
    }

    /**
     * Takes the same recordId input as getRecordForDetail, but calls the V4 endpoint and returns
     * OrderV4.
     */
    public Observable<OrderV4> getRecordForDetailV4(String recordId) {
        return apply(orderService.getRecordForDetailV4(recordId));
    }

    /**
     * money is a long and netIncome a flag; both go to the service unchanged, along with oid.
     */
    public Observable<OrderV4> getTransactionDetailById(String oid, long money, boolean netIncome) {
        return apply(orderService.getTransactionDetailById(oid, money, netIncome));
    }

    public Observable<UpayRefundResponse> getUpayRefundData(UpayRefundRequest request) {
        return apply(orderService.getUpayRefundData(request));
    }

    public Observable<ChangeOffResponse> chargeOff(ChangeOffRequest request) {
        return apply(orderService.chargeOff(request));
    }
}
