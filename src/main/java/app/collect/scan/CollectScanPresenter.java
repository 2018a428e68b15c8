/*
 * Drives a scan-to-collect payment. readArguments fills the order fields from the screen's bundle,
 * and collect then fetches the store's terminal, requests a location and submits a no-UI payment
 * through the shared UpayTask. Control passes through callbacks in order: collect, fetchTerminal,
 * locateAndPay, submitOrder, then UpayPayCallback back into onUpayResult. The public fields carry
 * the order data across these steps, so readArguments must run before collect. onUpayResult
 * records the outcome, posts notifications when a name was given, enables Alipay again, navigates
 * back and releases the UpayTask.
 */
package app.collect.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.brisatix.rennevel.data.model.Terminal;
import com.brisatix.rennevel.ui.collect.domain.model.PaymentResult;
import com.brisatix.rennevel.ui.collect.scan.CollectScanFragment;
import com.brisatix.upay.bean.UpayOrder;
import com.brisatix.upay.bean.UpayResult;
import com.brisatix.upay.common.UpayTask;
import com.brisatix.util.app.BaseApplication;
import com.brisatix.weex.model.WeexResponse;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.base.ActivityPresenter;
import app.base.ErrorObserver;
import app.bridge.NotificationCenter;
import app.callback2.Callback;
import app.cache.local.UserManager;
import app.device.ui.AppUtils;
import app.display.ToastManager;
import app.home.operation.presenter.LocationPresenter;
import app.json.GsonHelper;
import app.location.LocationCallback;
import app.location.LocationRequester;
import app.monitor.MonitorFacade;
import app.presenter2.LocationReportTask;
import app.presenter2.TerminalTask;
import app.core.navigation.router.Router;
import app.util.log.AppLog;
import app.weex.container.WeexNotificationManager;
import async.task.TaskRunner;
import workflow.core.WorkflowRegistry;

public class CollectScanPresenter extends ActivityPresenter<CollectScanFragment> {

    /**
     * Store whose terminal is fetched; readArguments falls back to the current store when the
     * arguments carry none.
     */
    public String storeSn;

    /**
     * Client order number; readArguments falls back to a generated UUID when the arguments carry
     * none.
     */
    public String clientSn;
    /**
     * Amount kept as the argument string; collect does nothing while it is null or empty.
     */
    public String totalAmount;
    /**
     * Name under which onUpayResult posts the result; nothing is posted when it is empty.
     */
    public String notificationName;
    public String remark;
    /**
     * Copied into the posted result and read for business_type when the card holder label is
     * built.
     */
    public Map<String, Object> extra;
    public String notifyUrl;
    /**
     * extended and goodsDetails are copied into the order only when non-null.
     */
    public Map<String, Object> extended;
    public List<Map<String, Object>> goodsDetails;

    public CollectScanPresenter(CollectScanFragment viewHost) {
        super(viewHost);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);

        // Request code 10002 with an OK result closes the whole activity; any other combination
        // leaves it open.
        if (requestCode == 10002 && resultCode == Activity.RESULT_OK) {
            getViewHost().getActivityCompact().finish();
        }
    }

    /**
     * Entry point after a code is scanned; without an amount it returns before changing the view.
     */
    public void collect(final String dynamicId) {
        if (TextUtils.isEmpty(totalAmount)) {
            return;
        }
        // Alipay stays disabled and loading stays shown until onUpayResult runs or no terminal
        // comes back.
        getView().disableAlipay();
        AppLog.debug("ScanPresenter, collect, payAmount = " + totalAmount + ",code = " + dynamicId);
        getViewHost().getLoadingView().showLoading();
        // The location request and the payment both start only from inside this callback.
        fetchTerminal(new Callback<Terminal>() {
            @Override
            public void onResult(Terminal terminal) {
                locateAndPay(terminal, dynamicId);
            }
        });
    }

    /**
     * Every location outcome submits the order: an error still passes the returned location, and
     * an exception submits without coordinates.
     */
    public void locateAndPay(final Terminal terminal, final String dynamicId) {
        LocationRequester.create(BaseApplication.getInstance().getApplicationContext()).requestLocation(5000, new LocationCallback() {
            @Override
            public void onLocationSuccess(AMapLocation location) {
                submitOrder(terminal, dynamicId, location);
            }

            @Override
            public void onLocationError(AMapLocation location) {
                submitOrder(terminal, dynamicId, location);
            }

            @Override
            public void onLocationException() {
                submitOrder(terminal, dynamicId, null);
            }
        }).start();
    }

    public void fetchTerminal(final Callback<Terminal> callback) {
        TaskRunner.direct().startTask(
                new TerminalTask(),
                new TerminalTask.Params(storeSn),
                new ErrorObserver<TerminalTask.Result>() {
                    @Override
                    public void onSuccess(TerminalTask.Result result) {
                        Terminal terminal = result.getTerminal();
                        // The callback runs only while the activity exists and is not finishing. A
                        // null terminal shows a toast, re-enables Alipay and hides loading.
                        if (CollectScanPresenter.this.getViewHost().getActivityCompact() != null && !CollectScanPresenter.this.getViewHost().getActivityCompact().isFinishing()) {
                            if (terminal == null) {
                                ToastManager.getInstance().showShortText("获取终端信息失败，请重试！");
                                getView().enableAlipay();
                                CollectScanPresenter.this.getViewHost().getLoadingView().hideLoading();
                            } else {
                                if (callback != null) {
                                    callback.onResult(terminal);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed terminal task hides loading after the base observer's own error
                        // handling.
                        super.onError(e);
                        CollectScanPresenter.this.getViewHost().getLoadingView().hideLoading();
                    }
                }
        );
    }

    /**
     * Sends the payment record task with the loading view and no observer, so its result is not
     * used; onUpayResult passes 0 for every result.
     */
    private void sendPaymentRecord(int isSuccess, String sn) {
        TaskRunner.direct().startTask(
                new LocationReportTask(getViewHost().getLoadingView(), null),
                new LocationReportTask.Params(isSuccess, sn),
                null
        );
    }

    /**
     * A null order only hides loading, so Alipay stays disabled and the screen stays open.
     */
    public void onUpayResult(UpayResult result, UpayOrder upayOrder) {
        if (upayOrder == null) {
            getViewHost().getLoadingView().hideLoading();
            return;
        }
        // A null result skips the record and the notifications but still reaches the closing steps
        // below.
        if (result != null) {
            PaymentResult paymentResult = new PaymentResult();
            String cardHolder = "";
            // cardHolder stays empty when extra is null or empty; otherwise it takes
            // business_type, or the fixed label when that key is absent.
            if (extra != null && !extra.isEmpty()) {
                if (extra.containsKey("business_type")) {
                    cardHolder = (String) extra.get("business_type");
                } else {
                    cardHolder = "商品点单";
                }
            }
            // Only result code PAY_SUCCESS gives status 10000; any other code, including null,
            // gives status 500 with the error message.
            if (TextUtils.equals(result.getResult_code(), "PAY_SUCCESS")) {
                paymentResult.setStatus("10000");
                // Starts the location task with the outcome label, passing the serial number
                // through withBankName and cardHolder through withCardHolder, with no observer
                // attached.
                TaskRunner.direct().startTask(new LocationPresenter(),
                        new LocationPresenter.LocationRequest("App-BSC收款", "成功").withBankName(result.getSn()).withCardHolder(cardHolder), null);
            } else {
                paymentResult.setStatus("500").setDetail(result.getError_message());
                TaskRunner.direct().startTask(new LocationPresenter(),
                        new LocationPresenter.LocationRequest("App-BSC收款", "失败").withBankName(result.getSn()).withCardHolder(cardHolder), null);
            }
            if (!TextUtils.isEmpty(notificationName)) {
                paymentResult.setType("receive")
                        .setNotificationName("sqb.notification.pay.result")
                        .setPayType("bsc")
                        .setSn(result.getSn())
                        .setMoney(result.getTotal_amount());
                // The time is set only when finish_time is non-empty, and it is read with
                // Long.parseLong.
                if (!TextUtils.isEmpty(result.getFinish_time())) {
                    paymentResult.setTime(Long.parseLong(result.getFinish_time()));
                }
                if (extra != null) {
                    paymentResult.setExtra(extra);
                }
                // The same result is posted under the caller's notification name, wrapped in a
                // WeexResponse for Weex listeners and unwrapped for native ones, while the payload
                // itself carries the fixed name set above.
                WeexNotificationManager.getInstance().postNotificationWithData(notificationName, WeexResponse.data(paymentResult));
                NotificationCenter.getInstance().postNotificationWithData(notificationName, paymentResult);
            }

            sendPaymentRecord(0, result.getSn());
        }
        // These steps run for every non-null order, whatever the result: Alipay is enabled, the
        // screen goes back, the task is released and loading is hidden.
        getView().enableAlipay();
        Router.getInstance().navigateBack(getView().getActivityCompact());
        UpayTask.getInstance().release();
        getViewHost().getLoadingView().hideLoading();
    }

    /**
     * terminal must be non-null; fetchTerminal only ever passes a non-null terminal on.
     */
    public void submitOrder(Terminal terminal, String dynamicId, AMapLocation location) {
        UpayTask upayTask = UpayTask.getInstance();
        // The shared task is initialised with the application only when it has no context yet, but
        // the terminal credentials are set on every submit.
        if (upayTask.getContext() == null) {
            upayTask.init(BaseApplication.getInstance());
        }
        upayTask.setTerminal(terminal.getSn(), terminal.getCurrent_secret());

        UpayOrder upayOrder = new UpayOrder();
        upayOrder.setClient_sn(clientSn);
        upayOrder.setTotal_amount(totalAmount);
        upayOrder.setDynamic_id(dynamicId);
        upayOrder.setSubject(terminal.getStore_name());
        // The operator comes from the signed-in user, so a user with admin data must be loaded.
        upayOrder.setOperator(UserManager.getInstance().getUser().admin.msp_account_id);
        if (location != null) {
            // Going through Double.toString and BigDecimal avoids exponent form in the result,
            // e.g. 0.0001 becomes "1.0E-4" and then "0.00010", while 31.2304 stays "31.2304".
            upayOrder.setLatitude(new BigDecimal(Double.toString(location.getLatitude())).toString());
            upayOrder.setLongitude(new BigDecimal(Double.toString(location.getLongitude())).toString());
        }
        if (!TextUtils.isEmpty(remark)) {
            upayOrder.setReflect(remark);
        }
        if (!TextUtils.isEmpty(notifyUrl)) {
            upayOrder.setNotify_url(notifyUrl);
        }
        if (extended != null) {
            upayOrder.setExtended(extended);
        }
        if (goodsDetails != null) {
            upayOrder.setGoods_details(goodsDetails);
        }
        // NO_UI mode; the result returns through UpayPayCallback, which holds this presenter only
        // weakly.
        upayOrder.setPayModel(UpayOrder.PayModel.NO_UI);
        upayTask.pay(upayOrder, new UpayPayCallback(this, upayOrder));

        // The prePay report with the order as JSON is sent after pay has been called.
        Map<String, Object> body = new HashMap<>();
        body.put("where", "prePay");
        body.put("order", GsonHelper.getInstance().getGson().toJson(upayOrder, UpayOrder.class));

        MonitorFacade.report("upay", body);
    }

    public void readArguments(Bundle arguments) {
        // storeSn and clientSn fall back to defaults when empty, while the remaining strings stay
        // null when absent.
        storeSn = TextUtils.isEmpty(arguments.getString("store_sn")) ? UserManager.getInstance().getCurrentStore().getSn() : arguments.getString("store_sn");
        clientSn = TextUtils.isEmpty(arguments.getString("clientSn")) ? AppUtils.getUUID() : arguments.getString("clientSn");
        totalAmount = arguments.getString("total_amount");
        String workflowId = arguments.getString("workflowId");

        notificationName = arguments.getString("notificationName");
        notifyUrl = arguments.getString("notifyUrl");
        remark = arguments.getString("remark");

        Serializable serializable = arguments.getSerializable("extra");
        // extra may arrive as a JSON string, parsed into a map, or as a map; any other type leaves
        // the previous value in place.
        if (serializable instanceof String) {
            extra = GsonHelper.fromJson((String) serializable, Map.class);
        } else if (serializable instanceof Map) {
            extra = (Map) serializable;
        }
        // These casts expect a Map and a list of maps; a missing key gives null, which submitOrder
        // skips.
        extended = (Map) arguments.getSerializable("extended");

        goodsDetails = (List<Map<String, Object>>) arguments.getSerializable("goodsDetails");

        // A non-empty workflowId is registered against the host activity through WorkflowRegistry.
        if (!TextUtils.isEmpty(workflowId)) {
            WorkflowRegistry.setBackWorkflowId(getView().getHostActivity(), workflowId);
        }
    }


}
