/*
 * Forwards X5 page-loading events to a WebViewClientDelegate. For each platform version, it
 * decides whether the delegate or the default client handles navigation and resource requests.
 * Errors from both the old and new error callbacks, and some HTTP errors, are reported through the
 * delegate's single onReceivedError method. Request interception asks the delegate first and falls
 * back to the default response when the delegate returns null.
 */
package app.webview;

import android.graphics.Bitmap;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.webview.host.WebViewClientDelegate;

public class WebPageClient extends WebViewClient {

    public final String TAG = WebPageClient.class.getSimpleName();

    public WebViewClientDelegate pageCallback;

    public WebPageClient(WebViewClientDelegate pageCallback) {
        this.pageCallback = pageCallback;
    }

    /**
     * Left empty and with no super call, so history updates are ignored.
     */
    @Override
    public void doUpdateVisitedHistory(com.tencent.smtt.sdk.WebView webView, String s, boolean b) {

    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        pageCallback.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        pageCallback.onPageStarted(webView, url, bitmap);
    }

    @RequiresApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // Reduces the request and error objects to a URL, a code and a description for the
        // delegate.
        pageCallback.onReceivedError(webView, webResourceRequest.getUrl().toString(), webResourceError.getErrorCode(), webResourceError.getDescription().toString());
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        int statusCode = webResourceResponse.getStatusCode();
        // HTTP 404 and 500 responses are not reported. Any other status, such as 403, reaches the
        // delegate with the status code as the error code and the reason phrase as the message.
        if (404 != statusCode && 500 != statusCode) {
            this.pageCallback.onReceivedError(webView, webResourceRequest.getUrl().toString(), statusCode, webResourceResponse.getReasonPhrase());
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // No super call: the delegate alone decides whether to proceed or cancel through the
        // handler.
        pageCallback.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // From API 21, a null from the delegate falls back to the default handling. On older
        // releases, the delegate's result is returned directly, even when it is null.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            WebResourceResponse response = pageCallback.shouldInterceptUrl(webView, url);
            if (response==null){
                return super.shouldInterceptRequest(webView,url);
            }
            return response;
        }
        return pageCallback.shouldInterceptUrl(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Without a delegate, the default client decides.
        if (this.pageCallback != null) {
            return this.pageCallback.shouldOverrideUrlLoading(webView, url);
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        pageCallback.onReceivedError(webView, failingUrl, errorCode, description);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // On API 24 and up, only redirects are handed to the delegate; ordinary navigations, and
        // every request on older releases, use the default handling.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            String url = webResourceRequest.getUrl().toString();
            if(webResourceRequest.isRedirect()){
                return this.pageCallback.shouldOverrideUrlLoading(webView, url);
            }
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // Lookup order is the delegate's request-based interception, then its URL-based one, then
        // the default. Below API 21 the delegate is not asked at all.
        WebResourceResponse resourceResponse = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            resourceResponse = this.pageCallback.shouldInterceptWebRequest(webView, webResourceRequest);
            if(resourceResponse == null){
                String url = webResourceRequest.getUrl().toString();
                resourceResponse = this.pageCallback.shouldInterceptUrl(webView, url);
            }
        }
        if(resourceResponse == null){
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }
        return resourceResponse;
    }
}
