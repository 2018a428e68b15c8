// Stand-in for the Weex SDK (com.taobao.android:weex_sdk, not served; its JS engine is native). Same API for
// the members this app calls. There is no JS engine here: rendering a bundle reports an exception to the
// render listener, so the app shows its error page.
package com.taobao.weex.dom;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

/** Makes every line of the span exactly lineHeight pixels high, the text centred in it. */
public class WXLineHeightSpan implements LineHeightSpan {

    private final int lineHeight;

    public WXLineHeightSpan(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
        int leading = lineHeight - (fm.descent - fm.ascent);
        fm.top -= leading / 2;
        fm.bottom += leading / 2;
        fm.ascent -= leading / 2;
        fm.descent += leading / 2;
    }
}
