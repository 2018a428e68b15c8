/*
 * Runs a single payment for an Activity. with() makes a fresh helper, and setPayCallback() must be
 * called before queryBizOrder() or every outcome is dropped. queryBizOrder() fetches the pay
 * request and hands it to one of two private launchers. Both launchers and the fetch error all
 * report through the one stored callback, with failures funnelled through fail(). Any payway other
 * than 1 takes the WeChat branch, not only 3.
 */
package app.util3;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.brisatix.rennevel.ui.jaltalio.domain.model.PrePayOrder.BizResponse.DataBean.WapPayRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;

import app.alipay.AlipayPayHelper;
import app.alipay.PayResult;
import app.jaltalio.pay.PaySdkRepository;
import app.loading.LoadingView2;
import app.pay.PayAppChecker;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Pays an order that an H5 page names by its id: the server hands back the order's pay request
 * (the same call as the pay page's WapPayTask), then Alipay (payway 1) or WeChat (payway 3) is
 * started with it. For WeChat, success means the request reached WeChat; the result comes later.
 */
public class PayHelper {

    /**
     * Outcome of one payment; payFail can receive null, as when WeChat refuses the request or a
     * throwable carries no message.
     */
    public interface PayCallback {
        void paySuccess();

        void payFail(String message);
    }

    private final Activity activity;
    /**
     * Optional; every report checks it for null, so leaving it unset silently discards results.
     */
    private PayCallback payCallback;

    private PayHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new helper, so a callback set on one instance never reaches another.
     */
    public static PayHelper with(Activity activity) {
        return new PayHelper(activity);
    }

    /** Alipay counts as installed when some activity resolves the alipays scheme. */
    public static boolean isAlipayInstalled(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        // resolveActivity gives null when no installed activity handles that URI.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    public PayHelper setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
        return this;
    }

    /**
     * The fetch passes null as its first argument, the order id, the payway as text and the
     * current time in milliseconds as text. The response is moved to the main thread before the
     * loader is hidden and the payment app is launched. loadingView may be null.
     */
    public void queryBizOrder(final int payway, String orderId, final LoadingView2 loadingView) {
        if (loadingView != null) loadingView.showLoading();
        PaySdkRepository.getInstance()
                .createWapPay(null, orderId, String.valueOf(payway), String.valueOf(System.currentTimeMillis()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request -> {
                    if (loadingView != null) loadingView.hideLoading();
                    // Example: payway 1 opens Alipay, while 2 or 3 both go to WeChat.
                    if (payway == 1) {
                        payWithAlipay(request);
                    } else {
                        payWithWx(request);
                    }
                }, throwable -> {
                    // The loader is hidden on failure as well, so it never stays on screen after
                    // an error.
                    if (loadingView != null) loadingView.hideLoading();
                    fail(throwable.getMessage());
                });
    }

    private void payWithAlipay(WapPayRequest request) {
        // Only the trade_info string is handed to Alipay, and the PayResult details are not passed
        // on to paySuccess.
        new AlipayPayHelper(activity).pay(request.getTrade_info(), new app.alipay.PayCallback() {
            @Override
            public void onSuccess(PayResult result) {
                if (payCallback != null) payCallback.paySuccess();
            }

            @Override
            public void onFailure(String resultStatus, String errorMessage) {
                fail(errorMessage);
            }
        });
    }

    private void payWithWx(WapPayRequest request) {
        PayReq req = new PayReq();
        req.appId = request.getAppId();
        req.partnerId = request.getPartnerID();
        // An empty or null package string from the server falls back to "Sign=WXPay".
        req.packageValue = TextUtils.isEmpty(request.getPackageStr()) ? "Sign=WXPay" : request.getPackageStr();
        req.prepayId = request.getPrepay_id();
        req.nonceStr = request.getNonceStr();
        req.timeStamp = request.getTimeStamp();
        req.sign = request.getPaySign();
        // A true return only means the request was handed to WeChat, so paySuccess fires at once,
        // before the user has paid.
        if (PayAppChecker.getInstance().sendWxPayReq(req)) {
            if (payCallback != null) payCallback.paySuccess();
        } else {
            // Null message: WeChat could not be reached.
            fail(null);
        }
    }

    private void fail(String message) {
        if (payCallback != null) payCallback.payFail(message);
    }
}
