/*
 * Takes the callback intent from the Alipay share SDK and hands it to the API held by
 * ZfbShareHelper. That API calls back onReq or onResp on this activity. Both callbacks finish the
 * activity, so it only passes through. onResp forwards the SDK's error code and message on the
 * app-wide RxBus before closing.
 */
package com.brisatix.rennevel.apshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alipay.share.sdk.openapi.BaseReq;
import com.alipay.share.sdk.openapi.BaseResp;
import com.alipay.share.sdk.openapi.IAPAPIEventHandler;
import com.brisatix.rennevel.events.EventAliShareResult;
import com.brisatix.util.rx.RxBus;

import app.alipay.ZfbShareHelper;

/**
 * 支付宝分享回调: Alipay's share SDK answers through the app's apshare.ShareEntryActivity; the answer
 * is posted as EventAliShareResult, which the web page that shared receives as "aliShare".
 */
public class ShareEntryActivity extends Activity implements IAPAPIEventHandler {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZfbShareHelper.getInstance().getApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the callback when an existing instance is reused,
        // instead of returning the intent it was first created with.
        setIntent(intent);
        ZfbShareHelper.getInstance().getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests get no handling; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // The result is posted before finish() so it goes out even though the activity closes
        // right after.
        RxBus.getDefault().post(new EventAliShareResult(resp.errCode, resp.errStr));
        finish();
    }
}
