/*
 * Shares text, images and web pages to the Alipay app through its share SDK. A lazily created
 * singleton holds the SDK handle, which createApi builds from appId, so init must run before the
 * first share. share dispatches on the share type. Image and web page shares first load a bitmap
 * on an IO thread, then build and send the message on the main thread. Every send first passes
 * isSceneSupported, which shows a toast and drops the share when the app is missing or too old.
 */
package app.alipay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APImageObject;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APTextObject;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.brisatix.alipay.AliShare;
import com.brisatix.util.app.BaseApplication;

import app.image.BitmapUtils;
import app.glide.helper.ImageLoader;
import app.display.ResourceIdHelper;
import app.display.ToastManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;

/**
 * 支付宝分享
 */
public class ZfbShareHelper {
    public static ZfbShareHelper instance;
    public IAPApi api;
    public Context context;
    public String appId;


    /**
     * The instance is created on first call with no locking, and later calls return the same
     * object.
     */
    public static ZfbShareHelper getInstance() {
        if (instance == null) {
            instance = new ZfbShareHelper();
        }
        return instance;
    }


    /**
     * Until init runs, context is the application instance. init later replaces it with the
     * application context of whatever it is given.
     */
    public ZfbShareHelper() {
        context = BaseApplication.getInstance();
    }

    private String buildTransactionId(String tag) {
        // The tag is followed directly by the current time in milliseconds, so "image" becomes
        // "image" plus that millisecond count, and a null tag yields the count alone.
        return tag == null ? String.valueOf(System.currentTimeMillis()) : tag + System.currentTimeMillis();
    }

    /**
     * Returns false with a toast when the app is not installed. It also does so for the session
     * scene when the SDK reports the API unsupported, and for the timeline scene when the version
     * code is below 84. Any other scene passes once the app is installed.
     */
    private boolean checkVersion(int scene) {
        if (api.isZFBAppInstalled()) {
            if (scene == SendMessageToZFB.Req.ZFBSceneSession
                    && !api.isZFBSupportAPI()) {
                ToastManager.getInstance().showShortText("您的支付宝版本太低，请安装最新版本的支付宝！");
                return false;
            } else if (SendMessageToZFB.Req.ZFBSceneTimeLine == scene
                    && api.getZFBVersionCode() < 84) {
                ToastManager.getInstance().showShortText("您的支付宝版本太低，请安装最新版本的支付宝！");
                return false;
            }
        } else {
            ToastManager.getInstance().showShortText("您未安装支付宝，请安装最新版本的支付宝！");
            return false;
        }
        return true;
    }

    /**
     * 判断支付宝版本号是否为101及以上
     */
    private boolean supportsNewApi() {
        // sendWebpage uses this to decide whether to set the request's scene field.
        return api.getZFBVersionCode() >= 101;
    }

    /**
     * A null or empty imgUrl falls back to the ic_launcher drawable. The consumer receives one
     * bitmap per call unless loading fails, in which case onError runs instead.
     */
    private void loadBitmap(final Context context, final String imgUrl, io.reactivex.functions.Consumer<Bitmap> consumer,
                            io.reactivex.functions.Consumer<Throwable> onError) {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                Bitmap bitmap;
                // A null or empty URL loads the launcher drawable instead of going over the
                // network.
                if (!TextUtils.isEmpty(imgUrl)) {
                    bitmap = ImageLoader.loadBitmapSync(context, imgUrl);
                } else {
                    bitmap = BitmapFactory.decodeResource(
                            context.getResources(), ResourceIdHelper.getDrawableId("ic_launcher"));
                }
                // Only onNext is emitted. In RxJava 2 a null bitmap here, or an exception thrown
                // above, is delivered to onError rather than to the consumer.
                emitter.onNext(bitmap);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(consumer, onError);
    }


    /**
     * Builds the SDK handle on demand, so a share can run without an earlier getApi or isInstalled
     * call.
     */
    public boolean isSceneSupported(int scene) {
        if (api == null) {
            createApi();
        }
        return checkVersion(scene);
    }

    public IAPApi getApi() {
        if (api == null) {
            createApi();
        }
        return api;
    }

    /**
     * Only the context and appId are stored. An already created api is kept, so a later init with
     * a different appId does not change it.
     */
    public void init( Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }


    public boolean isInstalled() {
        if (api == null) {
            createApi();
        }
        return api.isZFBAppInstalled();
    }

    public void createApi() {
        // The handle is built from BaseApplication's instance rather than the context field, using
        // whatever appId holds at this moment.
        api = APAPIFactory.createZFBApi(BaseApplication.getInstance(), appId, true);
    }

    public void shareImage(final AliShare share) {
        // If the image fails to load, only a toast is shown and nothing is shared.
        loadBitmap(context, share.getImgUrl(), new io.reactivex.functions.Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                sendImage(share, bitmap);
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastManager.getInstance().showShortText("图片加载失败，请稍后重试！");
            }
        });
    }

    public void sendImage(AliShare share,Bitmap bitmap) {
        if (!isSceneSupported(share.getScene())) {
            return;
        }
        APImageObject imageObject = new APImageObject();
        // The third argument is true only when imgUrl is empty, that is when the bitmap was
        // decoded from the launcher drawable. sendWebpage passes the same kind of flag and calls
        // it recycle.
        imageObject.imageData = BitmapUtils.compressBitmapToSize(bitmap, 500, TextUtils.isEmpty(share.getImgUrl()));

        APMediaMessage mediaMessage = new APMediaMessage();
        mediaMessage.mediaObject = imageObject;

        SendMessageToZFB.Req sendReq = new SendMessageToZFB.Req();
        sendReq.message = mediaMessage;
        // The transaction tag is "image" followed by the current millisecond time.
        sendReq.transaction = buildTransactionId("image");
        api.sendReq(sendReq);
    }

    public void share(AliShare share) {
        // An unlisted type does nothing. A null type throws NullPointerException from the enum
        // switch.
        switch (share.getShareType()) {
            case TEXT:
                sendText(share);
                break;
            case IMAGE:
                shareImage(share);
                break;
            case WEBPAGE:
                shareWebpage(share);
                break;
            default:
                break;
        }
    }

    /**
     * 分享文本
     */
    public void sendText(AliShare share) {
        // Unlike the image and web page paths, text is sent without a transaction id and without
        // setting a scene.
        if (!isSceneSupported(share.getScene())) {
            return;
        }
        APTextObject textObject = new APTextObject();
        textObject.text = share.getText();

        APMediaMessage mediaMessage = new APMediaMessage();
        mediaMessage.mediaObject = textObject;

        SendMessageToZFB.Req sendReq = new SendMessageToZFB.Req();
        sendReq.message = mediaMessage;
        api.sendReq(sendReq);
    }


    public void shareWebpage(final AliShare share) {
        // The thumbnail comes from thumbUrl, so an empty thumbUrl uses the launcher drawable. The
        // error path also covers a null bitmap from the loader.
        loadBitmap(context, share.getThumbUrl(), new io.reactivex.functions.Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                sendWebpage(share,bitmap);
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Without its thumbnail the page is still shared.
                sendWebpage(share, null);
            }
        });
    }

    /**
     * 分享网页
     */
    @SuppressWarnings("deprecation")
    public void sendWebpage(AliShare share,Bitmap bitmap) {
        // The check runs only after the thumbnail has loaded, so a missing app is reported after
        // the image work is already done.
        if (!isSceneSupported(share.getScene())) {
            return;
        }
        APWebPageObject webPageObject = new APWebPageObject();
        webPageObject.webpageUrl = share.getUrl();

        APMediaMessage mediaMessage = new APMediaMessage();
        mediaMessage.mediaObject = webPageObject;
        mediaMessage.title = share.getTitle();
        mediaMessage.description = share.getDesc();

        // With no bitmap, the message goes out without thumbData. Otherwise the bitmap is blended
        // onto white and compressed with a size argument of 32.
        if (bitmap != null) {
            Bitmap thumb;
            // This is true only when the thumbnail is the launcher drawable decoded in loadBitmap.
            boolean recycle = TextUtils.isEmpty(share.getThumbUrl());
            thumb = BitmapUtils.blendBitmapOnWhite(bitmap);
            mediaMessage.thumbData = BitmapUtils.compressBitmapToSize(thumb, 32, recycle);
        }

        SendMessageToZFB.Req sendReq = new SendMessageToZFB.Req();
        sendReq.transaction = buildTransactionId("webpage");
        sendReq.message = mediaMessage;
        // The scene is set explicitly only for app version codes below 101. From 101 on, the
        // request keeps its default scene.
        if (!supportsNewApi()) {
            sendReq.scene = share.getScene();
        }
        api.sendReq(sendReq);
    }
}
