// Stand-in for the Weex SDK (com.taobao.android:weex_sdk, not served; its JS engine is native). Same API for
// the members this app calls. There is no JS engine here: rendering a bundle reports an exception to the
// render listener, so the app shows its error page.
package com.taobao.weex.utils;

/** Weex sizes are in a 750-wide design space; this scales them to real pixels. */
public class WXViewUtils {

    public static final int DEFAULT_WIDTH = 750;

    public static float getRealPxByWidth(float pxValue, int customViewport) {
        if (Float.isNaN(pxValue)) {
            return pxValue;
        }
        int viewport = customViewport > 0 ? customViewport : DEFAULT_WIDTH;
        float screenWidth = android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
        float real = pxValue * screenWidth / viewport;
        return real > 0.005 && real < 1 ? 1 : (float) Math.rint(real);
    }
}
