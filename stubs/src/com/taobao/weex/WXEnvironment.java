// Stand-in for the Weex SDK (com.taobao.android:weex_sdk, not served; its JS engine is native). Same API for
// the members this app calls. There is no JS engine here: rendering a bundle reports an exception to the
// render listener, so the app shows its error page.
package com.taobao.weex;

import android.content.Context;

public class WXEnvironment {

    /** Remote (devtool) debugging; off. */
    public static boolean sRemoteDebugMode = false;

    public static String getFilesDir(Context context) {
        return context == null ? "" : context.getFilesDir().getPath();
    }
}
