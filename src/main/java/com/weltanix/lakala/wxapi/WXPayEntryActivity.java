/*
 * Receives WeChat payment callbacks. onCreate and onNewIntent pass the current intent to the
 * shared WeChat API, which calls back onResp. For a payment response, onResp maps the error code
 * to a Chinese message, posts it with the code on the RxBus, and then finishes the activity.
 */
package com.weltanix.lakala.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.brisatix.rennevel.events.EventWxPayResult;
import com.brisatix.util.rx.RxBus;

import app.pay.PayAppChecker;
import app.util.log.AppLog;

/**
 * 支付回调
 */

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * If handling the intent throws, the exception is printed and the activity finishes.
     */
    private void dispatchWxIntent(Intent intent) {
        try {
            if (PayAppChecker.getInstance().getWxApi() != null) {
                PayAppChecker.getInstance().getWxApi().handleIntent(intent, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        dispatchWxIntent(intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent pointing at the latest callback intent.
        setIntent(intent);
        dispatchWxIntent(intent);
    }

    /**
     * Incoming requests are ignored here; only responses are handled.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        AppLog.debug("baseResp.getType = " + baseResp.getType());

        // Only payment responses post an event; any other response just closes the activity.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String result = "";
            switch (baseResp.errCode) {
                case 0:
                    result = "交易成功";
                    break;
                case -1:
                    result = "支付错误，可能的原因: 签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等";
                    break;
                // -2 and every unlisted code fall through to the cancel text, so -3, for example,
                // is reported as a cancelled transaction.
                case -2:
                default:
                    result = "用户取消交易";
                    break;
            }
            RxBus.getDefault().post(new EventWxPayResult(baseResp.errCode, result));
        }
        // Runs after any response, whether or not it was a payment.
        finish();
    }
}
