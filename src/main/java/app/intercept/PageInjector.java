/*
 * Serves page script and the interceptor: the onAjaxRequest bridge method passes request and
 * response JSON from the page to RequestInterceptor's log, and injectHeader prepends asset HTML
 * into the head of an HTML document.
 */
package app.intercept;

import android.content.Context;
import android.webkit.JavascriptInterface;

import java.io.IOException;
import java.util.ArrayList;

import common.util.StreamUtils;

import org.jsoup.nodes.Element;

public class PageInjector {

    public static String headerHtml;

    @JavascriptInterface
    public void onAjaxRequest(String requestJson, String responseJson) {

        final RequestInterceptor interceptor = RequestInterceptor.getInstance();
        interceptor.logAjaxExchange(requestJson, responseJson);

    }

    public static String injectHeader(Context context, byte[] dataBytes) throws IOException {

        // The asset is read on the first call only and kept in the static field for every later
        // call.
        if (headerHtml == null) {
            headerHtml = new String(StreamUtils.readAllBytes(context.getAssets().open("intercept_header.html")));
        }

        // The bytes are decoded with the platform default charset, and jsoup re-serializes the
        // document with pretty printing.
        org.jsoup.nodes.Document doc = org.jsoup.Jsoup.parse(new String(dataBytes));

        doc.outputSettings().prettyPrint(true);

        final String HEAD_TAG = "head";

        ArrayList metaTags = doc.getElementsByTag(HEAD_TAG);

        if (metaTags.size() > 0) {

            Element el = (Element) metaTags.get(0);
            el.prepend(headerHtml);

        }

        return doc.toString();


    }
}
