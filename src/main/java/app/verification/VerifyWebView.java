/*
 * Shows a verification page in a WebView laid over the activity's window and relays the page's
 * results to Java callbacks. The constructor inflates the overlay hidden into the decor view and
 * sets up the WebView with JavaScript and the nvcInterface bridge. startVerify loads the page with
 * key and scene in the query, and startSlideVerify passes a token to the page's script and shows
 * the overlay. The page answers through VerifyJsInterface, whose methods fire the stored callbacks
 * or close the overlay. Closing removes the overlay from the window, drops the activity and tells
 * the DismissListener.
 */
package app.verification;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.verification.R;

public class VerifyWebView implements VerifyView {

    public View rootView;
    public Activity activity;
    public String url;
    /**
     * Only the latest callback of each kind is kept: a new start call replaces the previous one,
     * and neither is cleared on dismiss.
     */
    public VerifyCallback slideCallback;
    public VerifyResultCallback resultCallback;
    public ViewGroup container;
    public WebView webView;
    public DismissListener dismissListener;

    public void dismissVerify() {
        // Posted to the UI thread because the page can call this from the bridge thread through
        // closeVerifyView or closeVerify.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rootView != null) {
                    rootView.setVisibility(View.GONE);
                }
                if (container != null) {
                    container.removeView(rootView);
                }
                // The activity is released before the listener runs; VerifyManager's listener then
                // forgets this view, so its next show builds a new one.
                activity = null;
                if (dismissListener != null) {
                    dismissListener.dismiss();
                }
            }
        });
    }

    public VerifyWebView(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
        // Building happens in the constructor, so unless initView fails the overlay is already in
        // the window, hidden, once the object exists.
        initView();
    }

    @Override
    public boolean isShowing() {
        // True only between startSlideVerify and dismissal; startVerify loads a page but leaves
        // the overlay hidden.
        return rootView != null && rootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void reset() {
        JsBridge.evaluateJs(webView, "javascript:resetSlideVerify();");
    }

    @Override
    public void startVerify(String appKey, String scene, VerifyResultCallback callback) {
        this.resultCallback = callback;
        String uri = url.concat(String.format("?appKey=%s&scene=%s", appKey, scene));
        // Loads directly, not through JsBridge, so this must be called on the main thread.
        webView.loadUrl(uri);
        SensorsDataAutoTrackHelper.loadUrl2(webView, uri);
    }

    @Override
    public void close() {
        dismissVerify();
    }

    @Override
    public void startSlideVerify(String token, VerifyCallback callback) {
        this.slideCallback = callback;
        // Escape the token so it cannot break out of the JS string literal
        String safeToken = token == null ? null : token.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // Example: token a'b becomes startSlideVerify('a\'b'); a null token formats as the word
        // null inside the quotes.
        JsBridge.evaluateJs(webView, String.format("javascript:startSlideVerify('%s');", safeToken));
        // Visibility changes at once on the calling thread while the script is only queued, so
        // callers must be on the main thread.
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void initView() {
        try {
            // Adding to the decor view lays the overlay over the window's entire content.
            container = (ViewGroup) activity.getWindow().getDecorView();
            rootView = LayoutInflater.from(activity).inflate(R.layout.layout_verification_code, null);
            rootView.setBackgroundColor(Color.TRANSPARENT);
            rootView.setVisibility(View.GONE);
            container.addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            initWebView();
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // The back key closes the overlay through the same path as the page's close
                    // call, and the key is consumed.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissVerify();
                        return true;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWebView() {
        webView = (WebView) rootView.findViewById(R.id.webview);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                String temp = String.format("onReceivedError >>> url = %s, errorCode = %d, errorDescription = %s",
                        request.getUrl().toString(), error.getErrorCode(), error.getDescription().toString());
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                String temp = String.format("onReceivedError >>> url = %s, errorCode = %d, errorDescription = %s",
                        request.getUrl().toString(), errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
            }

            // file: scheme requests are served over http instead
            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                String temp = String.format("shouldInterceptRequest >>> url = %s", url);
                Uri uri = Uri.parse(url);
                if (!TextUtils.isEmpty(uri.getScheme()) && "file".equals(uri.getScheme())) {
                    url = url.replaceFirst("file", "http");
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation returns true, so the WebView never follows links by itself:
                // same-site links are loaded explicitly and all others are dropped.
                if (isCheckSite(url)) {
                    view.loadUrl(url);
                    SensorsDataAutoTrackHelper.loadUrl2(view ,url);
                }
                String temp = String.format("shouldOverrideUrlLoading >>> url = %s", url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                String temp = String.format("onReceivedError >>> url = %s, errorCode = %d, errorDescription = %s",
                        failingUrl, errorCode, description);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (isCheckSite(url)) {
                    view.loadUrl(url);
                    SensorsDataAutoTrackHelper.loadUrl2(view,url);
                }
                String temp = String.format("shouldOverrideUrlLoading >>> url = %s", request.getUrl().toString());
                return true;
            }

            @Nullable
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                String temp = String.format("shouldInterceptRequest >>> url = %s", url);
                Uri uri = Uri.parse(url);
                if (!TextUtils.isEmpty(uri.getScheme()) && "file".equals(uri.getScheme())) {
                    url = url.replaceFirst("file", "http");
                }
                return super.shouldInterceptRequest(view, url);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // The page reaches the methods of VerifyJsInterface as window.nvcInterface, which needs
        // JavaScript turned on first.
        webView.addJavascriptInterface(new VerifyJsInterface(), "nvcInterface");
        // Remote debugging of page content is turned on only for debuggable builds on API 19 and
        // up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /** Only links on the check page's own scheme and host load here, as this view carries the nvcInterface bridge. */
    private boolean isCheckSite(String link) {
        Uri page = Uri.parse(url), target = Uri.parse(link);
        // Compares scheme and authority with the base url field, not with the page currently
        // shown. Authority includes the port, so the same host on another port or under another
        // scheme is refused.
        return TextUtils.equals(page.getScheme(), target.getScheme()) && TextUtils.equals(page.getAuthority(), target.getAuthority());
    }

    /**
     * Page script calls these on the WebView's own background thread, not the main thread, so the
     * Java callbacks fire on that thread too.
     */
    public class VerifyJsInterface {

        @JavascriptInterface
        public void onVerifyResult(String data) {
            if (resultCallback != null) {
                resultCallback.onSuccess(data);
            }
        }

        @JavascriptInterface
        public void onVerifyInitFinished() {
            // The page signals it has loaded, and startVerify is then injected back, posted to the
            // main thread since this runs on the bridge thread.
            JsBridge.evaluateJs(webView,"javascript:startVerify();");
        }

        @JavascriptInterface
        public void onVerifyData(String data) {
            if (resultCallback != null) {
                resultCallback.onSuccess(data);
            }
        }

        @JavascriptInterface
        public void onSlideVerifyData(String data) {
            if (slideCallback != null) {
                slideCallback.onSuccess(data);
            }
        }

        @JavascriptInterface
        public void onSlideVerifySuccess(String data) {
            // Slide data and slide success both report through onSuccess, so the callback cannot
            // tell them apart.
            if (slideCallback != null) {
                slideCallback.onSuccess(data);
            }
        }

        @JavascriptInterface
        public void onSlideVerifyFail(int failCount) {
            if (slideCallback != null) {
                // The page's fail count is passed as the error code.
                slideCallback.onError(failCount, "二次验证失败");
            }
        }

        @JavascriptInterface
        public void onSlideVerifyError(int errorCode) {
            if (slideCallback != null) {
                slideCallback.onError(errorCode, "二次验证加载异常");
            }
        }

        @JavascriptInterface
        public void closeVerifyView() {
            // Closes without telling slideCallback, unlike closeVerify below.
            dismissVerify();
        }

        @JavascriptInterface
        public void closeVerify() {
            // Reports code 500 before dismissing, so the callback fires while the overlay is still
            // in the window; the dismissal itself is queued on the UI thread.
            if (slideCallback != null) {
                slideCallback.onError(500, "取消验证");
            }
            dismissVerify();
        }
    }


    /**
     * Told once per dismissVerify call, after the overlay has been removed; VerifyManager uses it
     * to forget the view.
     */
    public interface DismissListener {
        void dismiss();
    }
}
