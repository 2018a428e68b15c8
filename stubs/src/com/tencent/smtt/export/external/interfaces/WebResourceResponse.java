// Stand-in for Tencent X5 (TBS) web view SDK (com.tencent.tbs:tbssdk), whose engine is native; here X5 runs on
// Android's own android.webkit WebView. Same API as the X5 type for the members this app calls.
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;
import java.util.Map;

/** A response handed back to the web view; it is Android's own response type. */
public class WebResourceResponse extends android.webkit.WebResourceResponse {

    public WebResourceResponse() {
        super(null, null, null);
    }

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }

    public WebResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase,
                               Map<String, String> responseHeaders, InputStream data) {
        super(mimeType, encoding, statusCode, reasonPhrase, responseHeaders, data);
    }

    /** Wraps a response of the system web view (for onReceivedHttpError). */
    public static WebResourceResponse of(android.webkit.WebResourceResponse r) {
        if (r == null) {
            return null;
        }
        if (r instanceof WebResourceResponse) {
            return (WebResourceResponse) r;
        }
        String reason = r.getReasonPhrase();
        return new WebResourceResponse(r.getMimeType(), r.getEncoding(), r.getStatusCode(),
                reason == null || reason.isEmpty() ? "Unknown" : reason, r.getResponseHeaders(), r.getData());
    }
}
