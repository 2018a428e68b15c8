/*
 * Presenter for the payment result screen that loads an order by serial number and sends it to
 * printing. openOrder runs the order detail use case through the task runner. On success, the type
 * argument chooses between a normal print broadcast and a refund print broadcast.
 */
package app.collect.result;

import com.brisatix.rennevel.data.model.Order;
import com.brisatix.rennevel.ui.collect.result.PayResultFragment;

import app.base.ActivityPresenter;
import app.base.ErrorObserver;
import app.print.PrintBroadcaster;
import app.remote.usecase.OrderDetailUseCase;
import async.task.TaskRunner;

public class PayResultPresenter extends ActivityPresenter<PayResultFragment> {

    /**
     * Values for openOrder's type argument; any other value still fetches the order but prints
     * nothing.
     */
    public static final int TYPE_VIEW_ORDER = 0;
    public static final int TYPE_VIEW_RECEIPT = 1;

    public PayResultPresenter(PayResultFragment viewHost) {
        super(viewHost);
    }

    public void openOrder(String sn, final int type) {
        TaskRunner.direct().startTask(
                new OrderDetailUseCase(),
                new OrderDetailUseCase.Request(sn),
                new ErrorObserver<OrderDetailUseCase.Response2>() {
                    @Override
                    public void onSuccess(OrderDetailUseCase.Response2 response2) {
                        // Both branches print this same fetched order and differ only in the
                        // broadcast sent.
                        Order order = response2.getOrder();
                        if (type == TYPE_VIEW_ORDER) {
                            PrintBroadcaster.sendPrintOrder(PayResultPresenter.this.getContext(), order);
                        } else if (TYPE_VIEW_RECEIPT == type) {
                            PrintBroadcaster.sendRefundPrintOrder(PayResultPresenter.this.getContext(), order);
                        }
                    }
                }
        );
    }
}
