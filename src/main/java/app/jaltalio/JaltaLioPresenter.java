/*
 * Runs a payment for the cashier screen and reports the outcome as the activity's result.
 * payByClientSn signs the trade, shows the order and creates a pay order, while payByModule gets
 * the pay request in one task. Both hand any WapPayRequest they receive to Alipay (payType 1) or
 * WeChat (payType 3). returnUrl is shared state set by whichever path ran and is passed back only
 * on success. Each finishWithResult call ends the activity with RESULT_OK and puts the outcome in
 * the result extra: 1 success, 2 cancel, 0 failure.
 */
package app.jaltalio;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.brisatix.rennevel.events.EventWxPayResult;
import com.brisatix.rennevel.ui.jaltalio.JaltaLioFragment;
import com.brisatix.rennevel.ui.jaltalio.domain.model.PayFailInfo;
import com.brisatix.rennevel.ui.jaltalio.domain.model.PrePayOrder;
import com.brisatix.rennevel.ui.jaltalio.domain.model.SignTradeParam;
import com.brisatix.http.exception.NetworkResponseException;

import app.alipay.AlipayPayHelper;
import app.alipay.PayCallback;
import app.alipay.PayResult;
import app.base.ActivityPresenter;
import app.base.ErrorObserver;
import app.core.main.ui.jaltalio.pay.task.CreatePayOrderTask;
import app.core.main.ui.jaltalio.pay.task.SignTradeTask;
import app.core.main.ui.jaltalio.pay.task.WapPayTask;
import app.display.ToastManager;
import app.pay.PayAppChecker;
import async.task.TaskRunner;

public class JaltaLioPresenter extends ActivityPresenter<JaltaLioFragment> {

    /**
     * Set from the server response before the payment app is launched and read by
     * finishWithResult, so it reflects the latest order.
     */
    public String returnUrl;

    public JaltaLioPresenter(JaltaLioFragment fragment) {
        super(fragment);
    }

    private void notifyPayCancel() {
        notifyResult(2, "用户取消支付");
    }

    private void notifyPayError(String errorMsg) {
        notifyPayFail(errorMsg, null);
    }

    private void notifyPayFail(String errorMsg, PayFailInfo payFailInfo) {
        finishWithResult(0, errorMsg, payFailInfo);
    }

    private void notifyResult(int resultCode, String msg) {
        finishWithResult(resultCode, msg, null);
    }

    private void notifyPaySuccess() {
        notifyResult(1, "支付成功");
    }

    /**
     * Always reports RESULT_OK, so callers must read the result extra to tell success from
     * failure. returnUrl is added only for code 1 with a non-empty URL, and fail_info only when
     * one is given.
     */
    private void finishWithResult(int resultCode, String msg, PayFailInfo payFailInfo) {
        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        if (resultCode == 1 &&
                !TextUtils.isEmpty(returnUrl)) {
            bundle.putString("returnUrl", returnUrl);
        }

        bundle.putInt("result", resultCode);
        bundle.putString("message", msg);
        if (payFailInfo != null) {
            bundle.putSerializable("fail_info", payFailInfo);
        }

        intent.putExtras(bundle);
        getFragment().getActivityCompact().setResult(Activity.RESULT_OK, intent);
        getFragment().getActivityCompact().finish();
    }

    /**
     * 按 client_sn 签名后下单
     */
    public void payByClientSn(final int payType, JSONObject jsonObject) {
        // The WeChat check runs before any network call, so a missing app only shows a toast and
        // leaves the activity open.
        if (payType == 3 && !isWeixinInstalled()) {
            ToastManager.getInstance().showShortText("手机未安装微信");
            return;
        }
        TaskRunner.direct().startTask(
                new SignTradeTask(getFragment().getLoadingView()),
                new SignTradeTask.SignTradeRequest(jsonObject.getString("client_sn"), String.valueOf(payType)),
                new ErrorObserver<SignTradeTask.SignTradeResult>() {
                    @Override
                    public void onSuccess(SignTradeTask.SignTradeResult result) {
                        payWithSignParam(payType, result.getSignTradeParam());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // A signing failure finishes the activity with result 0 and the exception
                        // message, after the default error handling.
                        notifyPayError(throwable.getMessage());
                    }
                }
        );
    }

    /**
     * 按模块下单
     */
    public void payByModule(final int payType, JSONObject jsonObject) {
        if (payType == 3 && !isWeixinInstalled()) {
            ToastManager.getInstance().showShortText("手机未安装微信");
            return;
        }
        String clientSn = jsonObject.getString("client_sn");
        String moduleName = jsonObject.getString("moduleName");
        TaskRunner.direct().startTask(
                new WapPayTask(),
                new WapPayTask.WapPayRequestParam(moduleName, clientSn, String.valueOf(payType)),
                new ErrorObserver<WapPayTask.WapPayResult>() {
                    @Override
                    public void onSuccess(WapPayTask.WapPayResult result) {
                        PrePayOrder.BizResponse.DataBean.WapPayRequest wapPayRequest = result.getWapPayRequest();
                        // When the response has no pay request, or payType is neither 1 nor 3,
                        // nothing further happens and the activity stays open.
                        if (wapPayRequest != null) {
                            returnUrl = wapPayRequest.getReturn_url();
                            if (payType == 1) {
                                payWithAlipay(wapPayRequest);
                            } else if (payType == 3) {
                                payWithWx(wapPayRequest);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A server error with a code finishes with result 0 and a PayFailInfo
                        // carrying that code and message; other errors get only the default
                        // handling and do not finish the activity.
                        if (throwable instanceof NetworkResponseException) {
                            PayFailInfo payFailInfo = new PayFailInfo();
                            payFailInfo.setCode(((NetworkResponseException) throwable).getCode());
                            payFailInfo.setMessage(throwable.getMessage());
                            notifyPayFail(throwable.getMessage(), payFailInfo);
                        } else {
                            super.onError(throwable);
                        }
                    }
                }
        );
    }

    /**
     * Checks whether any installed app can open the Alipay URI scheme, by resolving a VIEW intent
     * against the package manager.
     */
    public boolean isAlipayInstalled() {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(getContext().getPackageManager());
        return componentName != null;
    }

    public boolean isWeixinInstalled() {
        return PayAppChecker.getInstance().getWxApi().isWXAppInstalled();
    }

    private void payWithSignParam(final int way, SignTradeParam signTradeParam) {
        // returnUrl and the order display come from the signed parameters before the pay order
        // exists, so they are set even if order creation then fails.
        returnUrl = signTradeParam.getReturn_url();
        getFragment().showOrder(signTradeParam);

        TaskRunner.direct()
                .startTask(
                        new CreatePayOrderTask(getFragment().getLoadingView()),
                        new CreatePayOrderTask.CreatePayOrderParam(signTradeParam),
                        new ErrorObserver<CreatePayOrderTask.CreatePayOrderResult>() {
                            @Override
                            public void onSuccess(CreatePayOrderTask.CreatePayOrderResult result) {
                                PrePayOrder.BizResponse.DataBean.WapPayRequest wapPayRequest = result.getWapPayRequest();
                                if (wapPayRequest != null) {
                                    // Only ways 1 and 3 launch a payment; any other value, like a
                                    // null pay request, leaves the screen open without a result.
                                    switch (way) {
                                        case 1:
                                            payWithAlipay(wapPayRequest);
                                            break;
                                        case 3:
                                            payWithWx(wapPayRequest);
                                            break;
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                super.onError(throwable);
                                notifyPayError(throwable.getMessage());
                            }
                        }
                );
    }


    private void payWithAlipay(PrePayOrder.BizResponse.DataBean.WapPayRequest wapPayRequest) {
        final AlipayPayHelper mAlipayPayHelper = new AlipayPayHelper(getFragment().getActivityCompact());
        mAlipayPayHelper.pay(wapPayRequest.getTrade_info(), new PayCallback() {
            @Override
            public void onSuccess(PayResult result) {
                notifyPaySuccess();
            }

            @Override
            public void onFailure(String resultStatus, String errorMessage) {
                // Status 6001 is reported as a cancel with result 2; every other failure status
                // finishes with result 0 and the SDK's message.
                if (TextUtils.equals(resultStatus, "6001")) {
                    notifyPayCancel();
                } else {
                    notifyPayError(errorMessage);
                }
            }
        });
    }

    private void payWithWx(PrePayOrder.BizResponse.DataBean.WapPayRequest wapPayRequest) {
        // When WeChat Pay is unavailable, no request is sent and no result is set.
        if (PayAppChecker.getInstance().isWxPayAvailable()) {
            PayReq req = new PayReq();
            req.appId = wapPayRequest.getAppId();
            req.partnerId = wapPayRequest.getPartnerID();
            String packageStr = wapPayRequest.getPackageStr();
            // An empty package value from the server falls back to the fixed Sign=WXPay string.
            req.packageValue = TextUtils.isEmpty(packageStr) ? "Sign=WXPay" : packageStr;
            req.prepayId = wapPayRequest.getPrepay_id();
            req.nonceStr = wapPayRequest.getNonceStr();
            req.timeStamp = wapPayRequest.getTimeStamp();
            req.sign = wapPayRequest.getPaySign();
            PayAppChecker.getInstance().sendWxPayReq(req);
            // 支付结果由微信通知
        }
    }

    /**
     * The WeChat outcome arrives as a bus event. This handler only closes the activity and does
     * not call finishWithResult, so no result extras or returnUrl are set on this path.
     */
    @Subscribe
    public void wxPayResult(EventWxPayResult eventWxPayResult) {
        // 结束当前收银台Activity
        getFragment().getActivityCompact().finish();
    }

}
