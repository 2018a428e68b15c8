/*
 * Holds the refund screen's LiveData and starts its background requests. Each method builds a
 * presenter or use case and its input and runs it through TaskRunner.direct(). Results are posted
 * with postValue, so observers receive them on the main thread. The two order queries share
 * orderLiveData, while the typing breakdown and the confirm trial post to separate LiveData so the
 * fragment can react to each differently.
 */
package com.brisatix.rennevel.ui.accountbook.refund;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.ui.accountbook.refund.domain.model.OrderV4;
import com.brisatix.rennevel.ui.accountbook.refund.domain.model.UpayRefundRequest;
import com.brisatix.rennevel.ui.accountbook.refund.domain.model.UpayRefundResponse;

import app.display.ToastManager;
import async.task.TaskRunner;
import app.loading.LoadingView2;
import app.base.ErrorObserver;
import app.accountbook.refund.request.OrderDetailPresenter;
import app.accountbook.refund.request.OrderRefundPresenter;
import app.accountbook.refund.request.UpayRefundPresenter;
import app.remote.usecase.CheckFlag;

public class RefundViewModel extends ViewModel {

    /**
     * Shared by queryOrderById and queryOrderBySn, which both return this same instance for the
     * caller to observe.
     */
    public MutableLiveData<OrderV4> orderLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> storeFlagLiveData = new MutableLiveData<>();
    public MutableLiveData<UpayRefundResponse> refundLiveData = new MutableLiveData<>();
    public MutableLiveData<UpayRefundResponse> payRefundLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> getStoreFlag() {
      return storeFlagLiveData;
    }

    public MutableLiveData<UpayRefundResponse> getPayRefundResult() {
        return payRefundLiveData;
    }

    public MutableLiveData<UpayRefundResponse> getRefundResult() {
        return refundLiveData;
    }

    public void refund(String orderSn, long amount)//输入金额变化时查询退款明细
    {
        // Built without a loading view, so breakdowns requested while typing show no loading;
        // onError is empty, so a failed request leaves the prompt unchanged.
        UpayRefundPresenter presenter = new UpayRefundPresenter();
        UpayRefundPresenter.UpayRefundInput input = new UpayRefundPresenter.UpayRefundInput(new UpayRefundRequest(orderSn, amount));
        TaskRunner.direct().startTask(presenter, input, new ErrorObserver<UpayRefundPresenter.UpayRefundOutput>() {
            @Override
            public void onSuccess(UpayRefundPresenter.UpayRefundOutput upayRefundOutput) {
                UpayRefundResponse response = upayRefundOutput.getResponse();
                refundLiveData.postValue(response);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * 获取详细信息 返回一个 LiveData 外部观察他就好。
     */
    public MutableLiveData<OrderV4> queryOrderById(String id, long ctime, LoadingView2 layout) {
        // The order is looked up by transaction id together with its ctime; the loading view is
        // handed to the presenter.
        OrderRefundPresenter presenter = new OrderRefundPresenter(layout);
        OrderRefundPresenter.OrderRefundInput input = new OrderRefundPresenter.OrderRefundInput(id, ctime);
        TaskRunner.direct().startTask(presenter, input, new ErrorObserver<OrderRefundPresenter.OrderRefundOutput>() {
            @Override
            public void onSuccess(OrderRefundPresenter.OrderRefundOutput orderRefundOutput) {

                OrderV4 order = orderRefundOutput.getOrder();

                orderLiveData.postValue(order);
            }
        });
        return orderLiveData;
    }


    public MutableLiveData<OrderV4> queryOrderBySn(String sn, LoadingView2 layout) {
        OrderDetailPresenter presenter = new OrderDetailPresenter(layout);
        OrderDetailPresenter.OrderIdInput input = new OrderDetailPresenter.OrderIdInput(sn);
        TaskRunner.direct().startTask(presenter, input, new ErrorObserver<OrderDetailPresenter.OrderDetailOutput>() {
            @Override
            public void onSuccess(OrderDetailPresenter.OrderDetailOutput orderRefundOutput) {

                OrderV4 order = orderRefundOutput.getOrder();

                orderLiveData.postValue(order);
            }
        });
        return orderLiveData;
    }

    public void loadStoreFlag(LoadingView2 loadingView) {
        CheckFlag checkFlag = new CheckFlag(loadingView);
        TaskRunner.direct().startTask(checkFlag, new CheckFlag.CheckFlagRequest(), new ErrorObserver<CheckFlag.CheckFlagResult>() {
            @Override
            public void onSuccess(CheckFlag.CheckFlagResult checkFlagResult) {
                storeFlagLiveData.postValue(checkFlagResult.isEnabled());
            }

            @Override
            public void onError(Throwable e) {
                // On failure true is posted, so the store picker stays available.
                storeFlagLiveData.postValue(true);
            }
        });
    }

    public void submitRefundCheck(String orderSn, long amount, LoadingView2 loadingView)//试算
    {
        // Unlike refund, this passes the loading view; a failure only shows a toast asking to
        // retry later, and payRefundLiveData is not posted.
        UpayRefundPresenter presenter = new UpayRefundPresenter(loadingView);
        UpayRefundPresenter.UpayRefundInput input = new UpayRefundPresenter.UpayRefundInput(new UpayRefundRequest(orderSn, amount));
        TaskRunner.direct().startTask(presenter, input, new ErrorObserver<UpayRefundPresenter.UpayRefundOutput>() {
            @Override
            public void onSuccess(UpayRefundPresenter.UpayRefundOutput upayRefundOutput) {
                payRefundLiveData.postValue(upayRefundOutput.getResponse());
            }

            @Override
            public void onError(Throwable e) {
                ToastManager.getInstance().showLong("订单数据查询中，请稍后再试");
            }
        });
    }
}
