/*
 * Requests a WAP pay request for an existing order from the pay SDK service and returns it to the
 * presenter callback as WapPayResult. perform passes the module name, order serial, pay way and a
 * fresh timestamp to PaySdkRepository. It moves delivery onto the Android main thread and forwards
 * each non-null value.
 */
package app.core.main.ui.jaltalio.pay.task;

import com.brisatix.rennevel.ui.jaltalio.domain.model.PrePayOrder.BizResponse.DataBean.WapPayRequest;

import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.jaltalio.pay.PaySdkRepository;

public class WapPayTask extends BaseMvpPresenter<WapPayTask.WapPayRequestParam, WapPayTask.WapPayResult> {

    public static class WapPayRequestParam implements ApiCall.Params {

        public String moduleName;

        public String orderSn;

        public String payWay;

        public WapPayRequestParam(String moduleName, String orderSn, String payWay) {
            this.moduleName = moduleName;
            this.orderSn = orderSn;
            this.payWay = payWay;
        }

        public static String getModuleName(WapPayRequestParam request) {
            return request.moduleName;
        }

        public static String getOrderSn(WapPayRequestParam request) {
            return request.orderSn;
        }

        public static String getPayWay(WapPayRequestParam request) {
            return request.payWay;
        }
    }

    public static class WapPayResult implements ApiCall.Result {

        public final WapPayRequest wapPayRequest;

        public WapPayResult(WapPayRequest wapPayRequest) {
            this.wapPayRequest = wapPayRequest;
        }

        public WapPayRequest getWapPayRequest() {
            return wapPayRequest;
        }
    }

    @Override
    public void perform(WapPayRequestParam param) {
        // The last argument is the current time in milliseconds as a decimal string, so each call
        // sends a new value.
        PaySdkRepository.getInstance()
            .createWapPay(
                WapPayRequestParam.getModuleName(param),
                WapPayRequestParam.getOrderSn(param),
                WapPayRequestParam.getPayWay(param),
                String.valueOf(System.currentTimeMillis())
            )
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new LoadingObserver<WapPayRequest>(this) {
                // Here LoadingObserver is built from the task alone, with no view; a null value is
                // dropped without calling any callback.
                @Override
                public void onNext(WapPayRequest wapPayRequest) {
                    if (wapPayRequest != null) {
                        WapPayTask.this.getCallback().onSuccess(new WapPayResult(wapPayRequest));
                    }
                }
            });
    }
}
