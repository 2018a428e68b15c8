/*
 * Carries out a refund after the user's code is checked. verifyAndRefund requests a token;
 * VerifyCallback then looks up the terminal, and TerminalCallback calls changeOffRefund when the
 * type is 3, otherwise upayRefund. Both refund paths fill a PaymentResult and end in
 * finishWithResult. That method opens the result page, closes this screen, broadcasts an order
 * status change and reports the result to monitoring. startAuthCodeVerify is a separate step that
 * opens the auth code page with the phone number.
 */
package app.accountbook.refund;

import android.os.Bundle;

import com.brisatix.rennevel.data.model.Terminal;
import com.brisatix.rennevel.events.EventOrderStatusChange;
import com.brisatix.rennevel.ui.accountbook.refund.RefundFragment;
import com.brisatix.rennevel.ui.accountbook.refund.RefundViewModel;
import com.brisatix.rennevel.ui.accountbook.refund.domain.model.ChangeOffRequest;
import com.brisatix.rennevel.ui.accountbook.refund.domain.model.ChangeOffResponse;
import com.brisatix.rennevel.ui.collect.domain.model.PaymentResult;
import com.brisatix.upay.bean.UpayOrder;
import com.brisatix.upay.bean.UpayResult;
import com.brisatix.upay.common.UpayTask;
import com.brisatix.util.app.BaseApplication;
import com.brisatix.util.rx.RxBus;

import java.util.HashMap;
import java.util.Map;

import app.accountbook.refund.request.ChangeOffPresenter;
import app.alipay.config.UpayCallback;
import app.base.ActivityPresenter;
import app.base.ErrorObserver;
import app.cache.local.UserManager;
import app.json.GsonHelper;
import app.monitor.MonitorFacade;
import app.net.error.ErrorMessages;
import app.password.oldmanager.token.RequestTokenUseCase;
import app.reflect.ReflectUtils;
import app.core.navigation.router.Router;
import app.settings.AppSettings;
import async.task.TaskRunner;

public class RefundPresenter extends ActivityPresenter<RefundFragment> {

    public final RefundViewModel viewModel;

    public RefundPresenter(RefundFragment view) {
        super(view);
        viewModel = view.getViewModelProvider().get(RefundViewModel.class);
    }

    public void changeOffRefund(Terminal terminal, String sn, String refundRequestNo, String refundAmount) {
        // The operator is the logged-in user's admin account id, and the terminal sn comes from
        // the terminal found by the lookup.
        ChangeOffRequest request = new ChangeOffRequest()
                .setSn(sn)
                .setRefundRequestNo(refundRequestNo)
                .setTerminalSn(terminal.getSn())
                .setRefundAmount(refundAmount)
                .setOperator(UserManager.getInstance().getUser().admin.msp_account_id);
        // Created before the task so both callbacks fill the same object. The type and back id
        // travel to the result page as parameters.
        PaymentResult paymentResult = new PaymentResult().setType("charge-out").setBackId("workflow_id_deal_detail");
        TaskRunner.direct().startTask(new ChangeOffPresenter(getHostView().getLoadingView()), new ChangeOffPresenter.ChangeOffInput(request), new ErrorObserver<ChangeOffPresenter.ChangeOffOutput>() {
            @Override
            public void onSuccess(ChangeOffPresenter.ChangeOffOutput output) {
                ChangeOffResponse response = output.getResponse();
                // finish_time must be a numeric string, because Long.parseLong throws
                // NumberFormatException otherwise.
                paymentResult.setStatus("10000").setSn(response.getSn()).setMoney(refundAmount).setTime(Long.parseLong(response.getFinish_time())).setOrder_status(response.getOrder_status());
                finishWithResult(sn, paymentResult);
            }

            @Override
            public void onError(Throwable e) {
                paymentResult.setStatus("500").setDetail(ErrorMessages.toUserMessage(e));
                // An empty sn is passed on failure, so the posted status change event carries no
                // order number.
                finishWithResult("", paymentResult);
            }
        });
    }

    public void upayRefund(Terminal terminal, String sn, String refundRequestNo, String refundAmount) {
        // Loading is shown by hand here, and both exits below, the callback and the catch, hide it
        // again.
        getHostView().getLoadingView().showLoading();
        UpayTask upayTask = UpayTask.getInstance();
        // UpayTask is a shared instance. It is initialised with the application context only when
        // it has no context yet.
        if (upayTask.getContext() == null) {
            upayTask.init(BaseApplication.getInstance());
        }
        upayTask.setTerminal(terminal.getSn(), terminal.getCurrent_secret());
        UpayOrder upayOrder = new UpayOrder();
        upayOrder.setSn(sn);
        upayOrder.setRefund_request_no(refundRequestNo);
        upayOrder.setOperator(UserManager.getInstance().getUser().admin.msp_account_id);
        upayOrder.setRefund_amount(refundAmount);
        upayOrder.setPayModel(UpayOrder.PayModel.NO_UI);

        PaymentResult paymentResult = new PaymentResult().setType("refund").setBackId("workflow_id_deal_detail");
        try {
            upayTask.execute(upayOrder, new UpayCallback() {
                @Override
                public void onResult(UpayResult result) {
                    getHostView().getLoadingView().hideLoading();
                    // The task is released as soon as a result arrives, before the result is
                    // turned into a PaymentResult.
                    upayTask.release();

                    paymentResult.setOrder_status(result.getOrder_status());
                    // Only the REFUND_SUCCESS code counts as success. Any other code becomes
                    // status 500 with the task's error message, while the order status is copied
                    // in both cases.
                    if ("REFUND_SUCCESS".equals(result.getResult_code())) {
                        paymentResult.setStatus("10000").setSn(result.getSn()).setMoney(refundAmount).setTime(Long.parseLong(result.getFinish_time()));
                    } else {
                        paymentResult.setStatus("500").setDetail(result.getError_message());
                    }
                    finishWithResult(sn, paymentResult);
                }
            });
        } catch (Exception e) {
            // A throw from execute gets the same cleanup as the callback, then an error result
            // with an empty sn.
            getHostView().getLoadingView().hideLoading();
            upayTask.release();
            paymentResult.setStatus("500").setDetail(ErrorMessages.toUserMessage(e));
            finishWithResult("", paymentResult);
        }
    }

    public void finishWithResult(String sn, PaymentResult paymentResult) {
        // The PaymentResult fields become the page's parameters, so renaming a field changes what
        // the page receives.
        Router.getInstance().build("wsweex://local/payment/result").withParams(ReflectUtils.toFieldMap(paymentResult)).open();
        // The refund screen closes right after the result page is opened, so the result page takes
        // its place.
        getHostView().getActivityCompact().finish();
        // Subscribers to EventOrderStatusChange learn which order changed; on the failure paths
        // the sn is empty.
        RxBus.getDefault().post(new EventOrderStatusChange(sn));
        Map<String, Object> map = new HashMap<>();
        map.put("where", "refund");
        // The report tags its source as refund and carries the full result as JSON.
        map.put("result", GsonHelper.getInstance().getGson().toJson(paymentResult, PaymentResult.class));
        MonitorFacade.report("upay", map);
    }

    public void startAuthCodeVerify(String phone) {
        // Stores this page's path in local settings before leaving for the auth code page.
        AppSettings.setLocalSettingPath("/page/newaccountbook/refund");
        // The fragment's own arguments are changed in place, so phone and from also remain in this
        // screen's arguments.
        Bundle bundle = getView().getArguments();
        bundle.putString("phone", phone);
        bundle.putString("from", "ManagerPassword");
        Router.getInstance().build("/page/auth_code").withBundle(bundle).start();
    }

    // 先校验，再查询终端，随后按类型发起退款
    public void verifyAndRefund(int position, String verifyCode, String sn, String refundRequestNo, String terminalSn, String refundAmount) {
        // Runs on the main thread runner, and position is handed to VerifyCallback as the refund
        // type.
        TaskRunner.mainThread().startTask(
                new RequestTokenUseCase(getHostView().getLoadingView()),
                new RequestTokenUseCase.TokenParams(verifyCode),
                new VerifyCallback(this, terminalSn, position, sn, refundRequestNo, refundAmount)
        );
    }
}
