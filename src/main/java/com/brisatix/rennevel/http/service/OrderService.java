/*
 * Declares the order calls for charging up, record and transaction details, refund data and charge
 * off. Request objects are serialized as the body by the configured converter, lookups pass their
 * ids in the query, and each request runs when its Observable is subscribed.
 */
package com.brisatix.rennevel.http.service;

import app.finance.model.FinanceModule;
import com.brisatix.rennevel.data.model.Order;
import com.brisatix.rennevel.http.model.ChargeUpRequest;
import com.brisatix.rennevel.ui.accountbook.refund.domain.model.ChangeOffRequest;
import com.brisatix.rennevel.ui.accountbook.refund.domain.model.ChangeOffResponse;
import com.brisatix.rennevel.ui.accountbook.refund.domain.model.OrderV4;
import com.brisatix.rennevel.ui.accountbook.refund.domain.model.UpayRefundRequest;
import com.brisatix.rennevel.ui.accountbook.refund.domain.model.UpayRefundResponse;
import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit calls of OrderRepository (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface OrderService {

    @POST("V2/Order/chargeUp")
    Observable<FinanceModule> chargeUp(@Body ChargeUpRequest chargeUpRequest);

    @GET("V2/Order/getRecordForDetail")
    Observable<Order> getRecordForDetail(@Query("recordId") String recordId);

    /**
     * Sends the same recordId query as getRecordForDetail but reads the answer into the OrderV4
     * model.
     */
    @GET("V2/Order/getRecordForDetailV4")
    Observable<OrderV4> getRecordForDetailV4(@Query("recordId") String recordId);

    /**
     * money is a primitive long and netIncome a primitive boolean, so both are always sent; only
     * oid can drop out of the query, when it is null.
     */
    @GET("V2/Order/getTransactionDetailById")
    Observable<OrderV4> getTransactionDetailById(@Query("oid") String oid, @Query("money") long money, @Query("netIncome") boolean netIncome);

    /**
     * Both refund calls post a request object as the body and read a matching response type.
     */
    @POST("V2/Order/getUpayRefundData")
    Observable<UpayRefundResponse> getUpayRefundData(@Body UpayRefundRequest request);

    @POST("V2/Order/chargeOff")
    Observable<ChangeOffResponse> chargeOff(@Body ChangeOffRequest request);
}
