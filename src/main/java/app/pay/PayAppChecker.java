/*
 * Wraps the WeChat open SDK behind one lazily created singleton. Every action first gets the
 * IWXAPI handle from getWxApi, which creates it and registers it with the configured app id on the
 * first call that finds an application context. Each action returns false when there is no handle
 * or WeChat is not installed. pay builds a PayReq from an H5 page's fields, and share turns a
 * Share into a text, image or webpage message. Every send goes through send, which fills a
 * SendMessageToWX.Req with a transaction tag, scene and message. Several public methods are plain
 * aliases.
 */
package app.pay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brisatix.util.app.BaseApplication;
import com.brisatix.wechat.Share;
import com.brisatix.wechat.WapPayRequest;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import app.config2.EnvConfig;

/**
 * The app's WeChat entry: install checks, share, login and WeChat Pay through the open SDK.
 * Results come back through the wxapi entry activities, which hand their intents to
 * {@link #getWxApi()}.
 */
public class PayAppChecker {

    /**
     * Edge in pixels of the square thumbnail; the source aspect ratio is not kept.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile PayAppChecker instance;

    /**
     * Guarded by this object's monitor through the synchronized getWxApi, and null until a context
     * was available.
     */
    private IWXAPI wxApi;

    public static PayAppChecker getInstance() {
        // The unlocked check skips locking once the instance exists; the locked check stops two
        // threads from each creating one.
        if (instance == null) {
            synchronized (PayAppChecker.class) {
                if (instance == null) {
                    instance = new PayAppChecker();
                }
            }
        }
        return instance;
    }

    /** The SDK handle, created and registered with the app id on first use. */
    public synchronized IWXAPI getWxApi() {
        if (wxApi == null) {
            Context context = BaseApplication.getInstance();
            // Nothing is cached here, so a later call retries once the application exists.
            if (context == null) {
                return null;
            }
            // The SDK is created with signature checking turned on.
            wxApi = WXAPIFactory.createWXAPI(context, EnvConfig.wxAppId, true);
            wxApi.registerApp(EnvConfig.wxAppId);
        }
        return wxApi;
    }

    public boolean isWechatInstalled() {
        IWXAPI api = getWxApi();
        return api != null && api.isWXAppInstalled();
    }

    public boolean isWxInstalled() {
        return isWechatInstalled();
    }

    /** Installed and new enough for WeChat Pay. */
    public boolean isWxPayAvailable() {
        IWXAPI api = getWxApi();
        // An installed WeChat whose supported API level is below the SDK's pay threshold yields
        // false.
        return api != null && api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }

    public boolean sendWxPayReq(PayReq req) {
        IWXAPI api = getWxApi();
        return api != null && api.sendReq(req);
    }

    /** Pays with the parameters an H5 page passed; "Sign=WXPay" when no package is given. */
    public boolean pay(WapPayRequest request) {
        // A null request or unavailable pay fails before any field is read.
        if (request == null || !isWxPayAvailable()) {
            return false;
        }
        PayReq req = new PayReq();
        // An empty app id in the request falls back to the configured one.
        req.appId = TextUtils.isEmpty(request.getAppId()) ? EnvConfig.wxAppId : request.getAppId();
        req.partnerId = request.getPartnerID();
        req.packageValue = TextUtils.isEmpty(request.getPackageStr()) ? "Sign=WXPay" : request.getPackageStr();
        req.prepayId = request.getPrepay_id();
        req.nonceStr = request.getNonceStr();
        req.timeStamp = request.getTimeStamp();
        req.sign = request.getPaySign();
        return sendWxPayReq(req);
    }

    public boolean payByWx(WapPayRequest request) {
        return pay(request);
    }

    /** Starts WeChat login; the answer arrives in the wxapi entry activity as a SendAuth.Resp. */
    public boolean login(String scope, String state) {
        IWXAPI api = getWxApi();
        // Login checks only that WeChat is installed, not its API level as pay does.
        if (api == null || !api.isWXAppInstalled()) {
            return false;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = scope;
        req.state = state;
        return api.sendReq(req);
    }

    /** Shares to the target named by the share's action (0 chat session, 1 timeline). */
    public boolean share(Share share) {
        if (share == null || share.getParams() == null) {
            return false;
        }
        Share.Params params = share.getParams();
        // Any action other than 1 goes to the chat session; for example, both 0 and 2 give
        // WXSceneSession.
        int scene = share.getShareAction() == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        Share.Type[] types = Share.Type.values();
        // getType is used as an ordinal of Share.Type, and an out-of-range value such as -1 or
        // types.length falls back to WEBPAGE.
        Share.Type type = share.getType() >= 0 && share.getType() < types.length ? types[share.getType()] : Share.Type.WEBPAGE;
        WXMediaMessage message = new WXMediaMessage();
        message.title = params.getTitle();
        message.description = params.getDescription();
        switch (type) {
            case TEXT:
                WXTextObject text = new WXTextObject();
                // An empty text falls back to the description.
                text.text = TextUtils.isEmpty(params.getText()) ? params.getDescription() : params.getText();
                message.mediaObject = text;
                break;
            case IMAGE:
                Bitmap bitmap = BitmapFactory.decodeFile(params.getImage());
                // An image that cannot be decoded aborts the share, whereas for a webpage the
                // thumbnail is optional.
                if (bitmap == null) {
                    return false;
                }
                message.mediaObject = new WXImageObject(bitmap);
                message.thumbData = thumbOf(bitmap);
                break;
            // WEBPAGE and every other type not matched above are sent as a webpage link.
            default:
                WXWebpageObject page = new WXWebpageObject();
                page.webpageUrl = params.getUrl();
                message.mediaObject = page;
                // A missing or undecodable image leaves thumbData unset, and the share still goes
                // out.
                Bitmap thumb = TextUtils.isEmpty(params.getImage()) ? null : BitmapFactory.decodeFile(params.getImage());
                if (thumb != null) {
                    message.thumbData = thumbOf(thumb);
                }
                break;
        }
        // The lower-case type name, such as "image", starts the transaction tag.
        return send(message, scene, type.name().toLowerCase());
    }

    public boolean shareToWx(Share share) {
        return share(share);
    }

    public boolean shareToSession(Share.Params params, Bitmap thumb) {
        // Always sends a webpage message, whatever type the caller's Share has.
        return shareWebpage(params, thumb, SendMessageToWX.Req.WXSceneSession);
    }

    public boolean shareToTimeline(Share.Params params, Bitmap thumb) {
        return shareWebpage(params, thumb, SendMessageToWX.Req.WXSceneTimeline);
    }

    private boolean shareWebpage(Share.Params params, Bitmap thumb, int scene) {
        if (params == null) {
            return false;
        }
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = params.getUrl();
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = params.getTitle();
        message.description = params.getDescription();
        if (thumb != null) {
            message.thumbData = thumbOf(thumb);
        }
        return send(message, scene, "webpage");
    }

    private boolean send(WXMediaMessage message, int scene, String kind) {
        IWXAPI api = getWxApi();
        if (api == null || !api.isWXAppInstalled()) {
            return false;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The tag is the kind followed by the millisecond clock reading, so two sends in the same
        // millisecond share a tag.
        req.transaction = kind + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        return api.sendReq(req);
    }

    private static byte[] thumbOf(Bitmap bitmap) {
        // Filtered scaling to 150 x 150 stretches non-square images.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 85 keeps the thumbnail bytes small.
        scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
