/*
 * Sends a create-pay-order request built from a SignTradeParam and hands the resulting WAP pay
 * request to the presenter callback. perform copies eight fields of the signed parameters into an
 * ordered JSON body. It signs the call with an Authorization header made from the terminal serial
 * and sign, and posts it through the UpayService proxy of the shared ApiClient Retrofit. The
 * response is checked at two levels, the outer result code and then the business result code,
 * before onSuccess is called.
 */
package app.core.main.ui.jaltalio.pay.task;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brisatix.rennevel.ui.jaltalio.domain.UpayService;
import com.brisatix.rennevel.ui.jaltalio.domain.model.PrePayOrder;
import com.brisatix.rennevel.ui.jaltalio.domain.model.PrePayOrder.BizResponse.DataBean.WapPayRequest;
import com.brisatix.rennevel.ui.jaltalio.domain.model.SignTradeParam;
import com.brisatix.http.exception.NetworkResponseException;

import app.loading.LoadingView2;
import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.jaltalio.pay.ApiClient;

public class CreatePayOrderTask extends
    BaseMvpPresenter<CreatePayOrderTask.CreatePayOrderParam, CreatePayOrderTask.CreatePayOrderResult> {

    public static class CreatePayOrderParam implements ApiCall.Params {

        public SignTradeParam signTradeParam;
        public CreatePayOrderParam(SignTradeParam signTradeParam) {
            this.signTradeParam = signTradeParam;
        }

        public static SignTradeParam getSignTradeParam(CreatePayOrderParam param) {
            return param.signTradeParam;
        }
    }

    public static class CreatePayOrderResult implements ApiCall.Result {

        public final WapPayRequest wapPayRequest;

        public CreatePayOrderResult(WapPayRequest wapPayRequest) {
            this.wapPayRequest = wapPayRequest;
        }

        public WapPayRequest getWapPayRequest() {
            return wapPayRequest;
        }
    }

    public CreatePayOrderTask(LoadingView2 view) {
        super(view);
    }

    @Override
    public void perform(CreatePayOrderParam param) {
        // The second argument makes the fastjson object keep insertion order, so the body fields
        // serialize in the order they are put below; 16 is only the initial capacity.
        JSONObject jsonObject = new JSONObject(16, true);
        SignTradeParam signTradeParams = CreatePayOrderParam.getSignTradeParam(param);
        // Read once because it is used both as a body field and as the first part of the
        // Authorization header.
        String terminalSn = signTradeParams.getTerminal_sn();
        jsonObject.put("terminal_sn", terminalSn);
        jsonObject.put("client_sn", signTradeParams.getClient_sn());
        jsonObject.put("total_amount", signTradeParams.getTotal_amount());
        jsonObject.put("payway", signTradeParams.getPayway());
        jsonObject.put("sub_payway", signTradeParams.getSub_payway());
        jsonObject.put("subject", signTradeParams.getSubject());
        jsonObject.put("operator", signTradeParams.getOperator());
        jsonObject.put("notify_url", signTradeParams.getNotify_url());
        ApiClient.getInstance()
            .getRetrofit()
            .create(UpayService.class)
            .createPayOrder(
                ApiClient.authorizationHeaders(terminalSn, signTradeParams.getSign()),
                ApiClient.jsonRequestBody(jsonObject.toJSONString())
            )
            .subscribe(new LoadingObserver<PrePayOrder>(this, getView()) {
                @Override
                public void onNext(PrePayOrder prePayOrder) {
                    // A null response calls no callback at all. An outer result_code other than
                    // "200" throws with the outer error code and message. A "200" response whose
                    // biz result code is not "PRECREATE_SUCCESS" throws with the biz error code
                    // and message. Only 200 together with PRECREATE_SUCCESS reaches onSuccess,
                    // with the nested wap_pay_request.
                    if (prePayOrder != null) {
                        if (TextUtils.equals(prePayOrder.getResult_code(), "200")) {
                            if (TextUtils.equals(prePayOrder.getBiz_response().getResult_code(),
                                "PRECREATE_SUCCESS")) {
                                final WapPayRequest wapPayRequest =
                                    prePayOrder.getBiz_response()
                                        .getData()
                                        .getWap_pay_request();
                                CreatePayOrderTask.this.getCallback().onSuccess(
                                    new CreatePayOrderTask.CreatePayOrderResult(wapPayRequest)
                                );
                            } else {
                                throw new NetworkResponseException(
                                    prePayOrder.getBiz_response().getError_code(),
                                    prePayOrder.getBiz_response().getError_message()
                                );
                            }
                        } else {
                            throw new NetworkResponseException(
                                prePayOrder.getError_code(),
                                prePayOrder.getError_message()
                            );
                        }
                    }
                }
            });
    }
}
