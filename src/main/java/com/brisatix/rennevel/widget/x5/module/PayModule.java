/*
 * Pays for an order by payway. "1" goes through Alipay and "3" through WeChat; both use
 * PayHelper.queryBizOrder with the same code, the order id and the host activity's loading view.
 * Any other payway fails at once. Every failure reply goes through sendFailMessage.
 */
package com.brisatix.rennevel.widget.x5.module;

import android.text.TextUtils;

import com.brisatix.rennevel.mvp.BaseRenneVelActivity;
import com.brisatix.rennevel.widget.x5.bridge.H5JSBridgeCallback;
import com.brisatix.webview.module.H5BaseModule;

import app.util3.PayHelper;
import app.pay.PayAppChecker;
import app.bridge.annotation.JsBridgeMethod;
import app.bridge.core.BridgeResponder;
import app.webview.host.WebViewHost;

import org.json.JSONObject;

public class PayModule extends H5BaseModule {
    @JsBridgeMethod
    public static void sPayByOrderIdWithoutPage(final WebViewHost container,
                                                final JSONObject param,
                                                final BridgeResponder callback) {

        String payWay = param.optString("payway");
        String orderId = param.optString("orderId");
        // optString gives an empty string for a missing key, so a missing "payway" falls through
        // to the unavailable-method reply.
        if (TextUtils.equals(payWay, "1")) {//alipay
            // The port is registered under "OnPay" before the install check, so it stays
            // registered even when Alipay is missing.
            container.getWebContainer().getController().registerCallback("OnPay", callback.getPort());
            if (PayHelper.isAlipayInstalled(container.getContext())) {
                // The host activity is cast to BaseRenneVelActivity to get its loading view, so
                // this call expects the page to live in that kind of activity. Success replies
                // with applySuccess, and failure passes on PayHelper's message.
                PayHelper.with(container.getPageControl().getActivity())
                        .setPayCallback(new PayHelper.PayCallback() {
                            @Override
                            public void paySuccess() {
                                callback.sendResult(H5JSBridgeCallback.applySuccess());
                            }

                            @Override
                            public void payFail(String message) {
                                sendFailMessage(callback, message);
                            }
                        })
                        .queryBizOrder(1, orderId, ((BaseRenneVelActivity) container.getPageControl().getActivity()).getLoadingView());

            } else {
                sendFailMessage(callback, "未安装支付宝");
            }

        } else if (TextUtils.equals(payWay, "3")) {//wechatpay
            if (PayAppChecker.getInstance().isWechatInstalled()) {
                PayHelper.with(container.getPageControl().getActivity())
                        .setPayCallback(new PayHelper.PayCallback() {
                            @Override
                            public void paySuccess() {
                                // WeChat success sends no reply here; it registers the "OnPay"
                                // port so a later result can reach the page. payFail replaces the
                                // given message with a fixed text.
                                container.getWebContainer().getController().registerCallback("OnPay", callback.getPort());
                            }

                            @Override
                            public void payFail(String message) {
                                sendFailMessage(callback, "微信支付请求失败");
                            }
                        }).queryBizOrder(3, orderId, ((BaseRenneVelActivity) container.getPageControl().getActivity()).getLoadingView());
            } else {
                sendFailMessage(callback, "未安装微信");
            }

        } else {
            sendFailMessage(callback, "支付方式不可用");
        }
    }

    /**
     * Wraps the message with applyFail and the flag false, and sends it as the result.
     */
    public static void sendFailMessage(BridgeResponder callback, String message) {
        callback.sendResult(H5JSBridgeCallback.applyFail(message, false));
    }

    @Override
    public String moduleName() {
        return "pay";
    }


}
