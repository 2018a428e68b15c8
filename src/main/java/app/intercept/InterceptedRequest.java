/*
 * Wraps a WebView resource request so that it can carry an optional tag and a replacement URL. The
 * method, headers, gesture and main-frame queries are passed through to the wrapped request, while
 * getUrl returns the stored URL.
 */
package app.intercept;

import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

import java.util.Map;

/**
 * 请求中间层
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class InterceptedRequest implements WebResourceRequest {

    // 请求
    public final WebResourceRequest delegate;

    // 标记
    public final String           tag;

    // 请求地址
    public final Uri              url;

    /**
     * The URL is fixed once at construction: a non-null url argument wins, otherwise the
     * delegate's URL is copied, so getUrl never consults the delegate later.
     */
    public InterceptedRequest(WebResourceRequest delegate, String tag, Uri url) {
        this.delegate = delegate;
        this.tag = tag;
        if (url != null) {
            this.url = url;
        } else {
            this.url = delegate.getUrl();
        }
    }

    public String getTag() {
        return tag;
    }

    /**
     * A null tag marks a request with no tag, as built by
     * WebResourceInterceptor.shouldInterceptRequest.
     */
    public boolean hasTag() {
        return tag != null;
    }

    @Override
    public String getMethod() {
        return delegate.getMethod();
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return delegate.getRequestHeaders();
    }

    @Override
    public Uri getUrl() {
        return url;
    }

    @Override
    public boolean hasGesture() {
        return delegate.hasGesture();
    }

    @Override
    public boolean isForMainFrame() {
        return delegate.isForMainFrame();
    }

    @Override
    public boolean isRedirect() {
        // Callers must not ask this wrapper for redirect status, since the call always throws.
        throw new UnsupportedOperationException();
    }
}
