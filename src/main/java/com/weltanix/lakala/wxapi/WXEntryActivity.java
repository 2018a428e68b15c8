/*
 * Receives WeChat share, login and message-from-WeChat callbacks and turns them into app events or
 * in-app navigation. onCreate and onNewIntent both pass the current intent to dispatchWxIntent,
 * which has the shared WeChat API call back onReq or onResp on this activity. onReq acts only on
 * show-message requests: it reads the JSON in the message extension and opens its url if the route
 * permission checker allows it. Every other request finishes the activity. onResp posts a login
 * result for auth responses and a share result for any other response on the RxBus, then finishes.
 */
package com.weltanix.lakala.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.brisatix.R;
import com.brisatix.rennevel.data.model.WxExtraMessage;
import com.brisatix.rennevel.events.EventShareResult;
import com.brisatix.rennevel.events.EventWechatLoginResult;
import com.brisatix.util.rx.RxBus;

import app.json.GsonHelper;
import app.page.route2.RoutePermissionChecker;
import app.pay.PayAppChecker;
import app.core.navigation.router.Router;
import app.util.log.AppLog;

/**
 * 分享回调or微信登录
 */

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Hands the intent to the shared WeChat API, which calls back onReq or onResp on this
     * activity. When no API instance is available, nothing is dispatched and the activity
     * finishes. If handling throws, the activity finishes rather than staying open.
     */
    private void dispatchWxIntent(Intent intent) {
        try {
            // 微信分享及授权回调
            if (PayAppChecker.getInstance().getWxApi() != null) {
                PayAppChecker.getInstance().getWxApi().handleIntent(intent, this);
            } else {
                finish();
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
        // setIntent makes later getIntent calls return this newest callback intent rather than the
        // one the activity was created with.
        setIntent(intent);
        dispatchWxIntent(intent);
    }

    @Override
    public void onReq(BaseReq req) {
        AppLog.error("WXEntryActivity onReq");
        // Both the type and the class are checked before the cast below; a request that fails
        // either check finishes the activity with no action.
        if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX
                && (req instanceof ShowMessageFromWX.Req)) {
            // The message extension field carries the app's own JSON, which is parsed into a
            // WxExtraMessage to find the target url.
            ShowMessageFromWX.Req showMessageReq = ((ShowMessageFromWX.Req) req);
            // 获取微信传来的infoData，我们自己的信息

            WxExtraMessage wxExtraMessage = GsonHelper.fromJson(showMessageReq.message
                    .messageExt, WxExtraMessage.class);
            // When the extension text does not yield a message with a url, the activity finishes
            // without navigating.
            if (wxExtraMessage == null || TextUtils.isEmpty(wxExtraMessage.getUrl())) {
                finish();
                return;
            }
            // Only urls the permission checker accepts are opened. The navigation branch does not
            // call finish, so the activity is not closed on that path.
            if (RoutePermissionChecker.isRouteAllowed(wxExtraMessage.getUrl())) {
                Router.getInstance().build(wxExtraMessage.getUrl()).navigate(this);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        AppLog.debug("baseResp.getType = " + baseResp.getType());

        // Login responses are recognised by their class, not by their type, so any SendAuth.Resp
        // takes this branch.
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = ((SendAuth.Resp) baseResp);
            int res;
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    res = R.string.errcode_auth_success;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    res = R.string.errcode_auth_cancel;
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    res = R.string.errcode_auth_deny;
                    break;
                // For login, an unsupported response shares the unknown text with the default
                // case, while the share branch below has its own unsupported string. For example,
                // ERR_USER_CANCEL maps to errcode_auth_cancel.
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    res = R.string.errcode_auth_unknown;
                    break;
                default:
                    res = R.string.errcode_auth_unknown;
                    break;
            }
            // The event carries the raw error code, the auth code from the response and the
            // localised text; resp.code is passed whatever the error code is.
            EventWechatLoginResult result = new EventWechatLoginResult(baseResp.errCode, resp.code, getString(res));
            RxBus.getDefault().post(result);
        } else {
            // Every response that is not a login response is reported as a share result.
            int resId;
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    resId = R.string.errcode_success;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    resId = R.string.errcode_cancel;
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    resId = R.string.errcode_deny;
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    resId = R.string.errcode_unsupported;
                    break;
                default:
                    resId = R.string.errcode_unknown;
                    break;
            }
            //分享
            EventShareResult eventShareResult = new EventShareResult(baseResp.errCode, getString(resId));
            RxBus.getDefault().post(eventShareResult);
        }
        // Runs after either event is posted, so the activity closes once the result has been
        // handed on.
        finish();
    }
}
