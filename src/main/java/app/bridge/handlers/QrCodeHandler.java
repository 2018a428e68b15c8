/*
 * Routes three URLs. One returns terminal credentials, from a local cache or a TerminalTask fetch.
 * One builds a payment link that is either plain or carries sorted, MD5-signed parameters. One
 * turns text into a QR code image: it may first shorten the text with UrlUseCase, then loads a
 * logo on an IO thread and hands it on the main thread to QrBitmapCallback, which draws the code
 * and passes it to QrSaveCallback for the reply. The terminal and link paths skip replying when
 * the callback is null.
 */
package app.bridge.handlers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.data.model.Terminal;
import com.brisatix.rennevel.router.model.TerminalReturnModel;
import com.brisatix.route.RouteError;
import com.brisatix.util.http.UrlUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import app.device.ui.AppUtils;
import app.display.ResourceIdHelper;
import app.display.ScreenUtil;
import app.display.ToastManager;
import app.util2.NumberUtils;
import app.image.BitmapUtils2;
import app.glide.helper.ImageLoader;
import app.collect.usecase.UrlUseCase;
import app.cache.local.UserManager;
import app.base.ErrorObserver;
import async.task.TaskRunner;
import app.presenter2.TerminalTask;
import app.router.RouteComponentBase;
import app.router.RouteCallback;
import encoding.UrlEncoder;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 二维码相关路由
 */
public class QrCodeHandler extends RouteComponentBase {

    public static final String TERMINAL_ACTIVE_URL = "wosaifunc://api/terminal/active";

    public static final String PAY_LINK_URL = "wosaifunc://pay/link/get";

    public static final String QRCODE_URL = "wosaifunc://qrcode/get";

    @Override
    public List<String> getPaths() {
        return Arrays.asList(TERMINAL_ACTIVE_URL, PAY_LINK_URL, QRCODE_URL);
    }

    @Override
    public void navigate(Context context, String url, Map<String, Object> params, RouteCallback callback) {
        switch (url) {
            case TERMINAL_ACTIVE_URL:
                queryTerminal(context, params, callback);
                break;

            case PAY_LINK_URL:
                buildPayLink(context, params, callback);
                break;

            case QRCODE_URL:
                generateQrCode(context, params, callback);
                break;

            default:
                break;
        }
    }

    @Override
    public String getName() {
        return "qrcode";
    }

    @Override
    public String version() {
        return "5.0.6";
    }

    /**
     * 获取终端信息
     */
    private void queryTerminal(Context context, Map<String, Object> params, RouteCallback callback) {
        // store_sn keys both the MMKV read here and the write after a fetch, so each store keeps
        // its own terminal record.
        final String sn = (String) params.get("store_sn");
        TerminalReturnModel terminalReturnModel = MMKVHelper.getTerminal(sn);
        if (terminalReturnModel != null) {
            if (callback != null) {
                // A cache hit still gets a fresh client_sn on every call, and the store name is
                // stripped of spaces again before the reply; with a null callback the cached model
                // is left unchanged.
                terminalReturnModel.setClient_sn(AppUtils.getUUID());
                terminalReturnModel.setStore_name(removeSpaces(terminalReturnModel.getStore_name()));
                callback.onResponse(terminalReturnModel);
            }
        } else {
            // On a cache miss the terminal is fetched. A null terminal in the result counts as
            // failure and shows a toast, while a success is cached under the same sn before it is
            // returned.
            TaskRunner.direct().startTask(new TerminalTask(), new TerminalTask.Params(sn), new ErrorObserver<TerminalTask.Result>() {
                @Override
                public void onSuccess(TerminalTask.Result data) {
                    final Terminal terminal = data.getTerminal();
                    if (terminal == null) {
                        ToastManager.getInstance().showShortText("获取终端信息失败，请重试！");
                        if (callback != null) {
                            callback.onError(RouteError.apply("获取终端信息失败，请重试！"));
                        }
                    } else {
                        TerminalReturnModel terminalReturnModel = new TerminalReturnModel()
                                .setCurrent_secret(terminal.getCurrent_secret())
                                .setSn(terminal.getSn())
                                .setClient_sn(AppUtils.getUUID())
                                .setMerchant_name(terminal.getMerchant_name())
                                .setStore_name(QrCodeHandler.this.removeSpaces(terminal.getStore_name()));
                        MMKVHelper.setTerminal(sn, terminalReturnModel);
                        if (callback != null) {
                            callback.onResponse(terminalReturnModel);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // The base observer's handling runs first, then only the error message is
                    // passed to the caller.
                    super.onError(e);
                    if (callback != null) {
                        callback.onError(RouteError.apply(e.getMessage()));
                    }
                }
            });
        }
    }

    /**
     * 生成二维码图片
     */
    private void generateQrImage(Context context, RouteCallback callback, String text, String logoUrl, int width, boolean base64) {
        // Built before loading starts, so that the success path and the error consumer below draw
        // with the same text, size and base64 flag.
        final QrBitmapCallback qrBitmapCallback = new QrBitmapCallback(this, context, text, width, base64, callback);
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                final Bitmap logoBitmap;
                // A value that UrlUtil accepts as a URL is loaded synchronously, which is possible
                // because this block runs on the IO scheduler. It is scaled to 40dp square and
                // then passed to toRoundedBitmap with a 43dp size and 5dp and 1dp values. Any
                // other value is taken as a drawable resource name.
                if (UrlUtil.isUrl(logoUrl)) {
                    Bitmap originBitmap = ImageLoader.loadBitmapSync(context, logoUrl);
                    Bitmap scaledBitmap = BitmapUtils2.scaleBitmapTo(originBitmap,
                            ScreenUtil.dpToPxInt(context, 40F), ScreenUtil.dpToPxInt(context, 40F));
                    logoBitmap = BitmapUtils2.toRoundedBitmap(scaledBitmap,
                            ScreenUtil.dpToPxInt(context, 43F), ScreenUtil.dpToPxInt(context, 43F),
                            ScreenUtil.dpToPxInt(context, 5F), ScreenUtil.dpToPxInt(context, 1F));
                } else {
                    int id = ResourceIdHelper.getDrawableId(logoUrl);
                    logoBitmap = BitmapFactory.decodeResource(context.getResources(), id);
                }
                emitter.onNext(logoBitmap);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(qrBitmapCallback, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A missing logo (its null bitmap arrives here as an error) or a failed
                        // load still answers, with the QR code drawn without a logo.
                        qrBitmapCallback.accept(null);
                    }
                });
    }

    /**
     * 构建支付地址
     */
    private void buildPayLink(Context context, Map<String, Object> params, RouteCallback callback) {
        // needShortLink defaults to true when absent, so only an explicit false gives the plain
        // link; a present value must be a Boolean.
        final boolean needShort = !params.containsKey("needShortLink") || (Boolean) params.get("needShortLink");
        final String baseUrl = (String) params.get("url");
        if (!needShort) {
            // The plain link only adds terminal_sn and client_sn to the given url, with no
            // signature or expiry.
            String url = UrlUtil.appendQueryParameter(baseUrl, "terminal_sn", (String) params.get("sn"));
            url = UrlUtil.appendQueryParameter(url, "client_sn", (String) params.get("client_sn"));
            if (callback != null) {
                callback.onResponse(url);
            }
        } else {
            String url = "";
            String sign = "";
            // TreeMap orders keys alphabetically, so both strings below list them as client_sn,
            // expire, latitude, longitude, operator, reflect (only for a non-empty remark),
            // return_url, subject, terminal_sn, total_amount. The signature depends on this order.
            SortedMap<String, Object> signMap = new TreeMap<>();
            signMap.put("terminal_sn", params.get("sn"));
            signMap.put("client_sn", params.get("client_sn"));
            signMap.put("total_amount", params.get("total_amount"));
            signMap.put("subject", removeSpaces(String.valueOf(params.get("store_name"))));
            signMap.put("longitude", params.get("longitude"));
            signMap.put("latitude", params.get("latitude"));
            // The operator comes from the logged-in user's admin data, not from params, so a user
            // must be stored here.
            signMap.put("operator", UserManager.getInstance().getUser().admin.msp_account_id);
            signMap.put("return_url", "https://qr.payments.example/qr/csb_result");
            // Expiry is in Unix seconds, 120 seconds after now; for example, at 1,000,000,000 ms
            // the value is 1,000,000 + 120 = 1,000,120.
            long expire = System.currentTimeMillis() / 1000 + 120;
            signMap.put("expire", expire);
            String reflect = (String) params.get("remark");
            if (reflect != null && reflect.length() > 0) {
                signMap.put("reflect", reflect);
            }
            // The url string gets URL-encoded values while the sign string gets raw ones, so the
            // signature covers decoded values. Each pair ends with '&', which the key or sign
            // suffix then follows.
            for (String s : signMap.keySet()) {
                url = url + s + "=" + UrlEncoder.urlEncode(String.valueOf(signMap.get(s))) + "&";
                sign = sign + s + "=" + signMap.get(s) + "&";
            }
            // The secret is appended last as key=..., and it stays out of the url. The uppercased
            // MD5 of the whole string, such as client_sn=a&...&total_amount=1&key=s, becomes the
            // sign.
            sign += "key=" + params.get("current_secret");
            sign = NumberUtils.md5(sign).toUpperCase();
            url += "sign=" + sign;
            String finalUrl;
            // The signed query joins with '&' when baseUrl already has a query and with '?'
            // otherwise.
            if (baseUrl.contains("?")) {
                finalUrl = baseUrl + "&" + url;
            } else {
                finalUrl = baseUrl + "?" + url;
            }
            if (callback != null) {
                callback.onResponse(finalUrl);
            }
        }
    }

    /**
     * 生成二维码数据
     */
    private void generateQrCode(final Context context, Map<String, Object> params, final RouteCallback callback) {
        final String text = (String) params.get("text");
        final String logo = (String) params.get("logo");
        // size must be present as an Integer, since unboxing a missing value throws; short
        // defaults to true and base64 to false when their keys are absent.
        final int size = (int) params.get("size");
        final boolean shorten = !params.containsKey("short") || (Boolean) params.get("short");
        final boolean base64 = params.containsKey("base64") && (Boolean) params.get("base64");
        // With shortening on, the shortened result is encoded; if that request fails, the original
        // text is encoded instead, so a QR code is still produced.
        if (shorten) {
            UrlUseCase urlUseCase = new UrlUseCase();
            TaskRunner.direct().startTask(urlUseCase, new UrlUseCase.UrlRequest(text), new ErrorObserver<UrlUseCase.UrlResponse>() {
                @Override
                public void onSuccess(UrlUseCase.UrlResponse data) {
                    String url = data.getResponse().getResult();
                    generateQrImage(context, callback, url, logo, size, base64);
                }

                @Override
                public void onError(Throwable e) {
                    generateQrImage(context, callback, text, logo, size, base64);
                }
            });
        } else {
            generateQrImage(context, callback, text, logo, size, base64);
        }
    }

    /**
     * 移除空格字符
     */
    private String removeSpaces(String original) {
        // The pattern matches only the ASCII space, so tabs and other whitespace stay; null
        // becomes an empty string, and "My Store" becomes "MyStore".
        return original == null ? "" : original.replaceAll(" ", "");
    }
}
