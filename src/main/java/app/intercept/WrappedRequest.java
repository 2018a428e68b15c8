/*
 * Wraps a WebView request so that its URL can be replaced and a body string carried along,
 * forwarding the other request properties to the original. fetchResponse reads getUrl and getBody
 * from it.
 */
package app.intercept;

import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;

import androidx.annotation.RequiresApi;

import java.util.Map;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class WrappedRequest implements WebResourceRequest {

    public final WebResourceRequest original;
    public final Uri url;
    public final String body;

    public WrappedRequest(WebResourceRequest original, String body, Uri newUrl) {
        this.original = original;
        this.body = body;
        // A null newUrl keeps the original request's URL.
        if(newUrl != null) {
            url = newUrl;
        } else {
            url = original.getUrl();
        }
    }

    public String getBody() {
        return body;
    }

    public boolean hasBody() {
        return body != null;
    }

    @Override
    public boolean isForMainFrame() {
        return original.isForMainFrame();
    }

    @Override
    public boolean isRedirect() {
        // Callers must not ask this wrapper whether it is a redirect, because the call always
        // throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasGesture() {
        return original.hasGesture();
    }

    @Override
    public String getMethod() {
        return original.getMethod();
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return original.getRequestHeaders();
    }

    @Override
    public Uri getUrl() {
        return url;
    }

}
