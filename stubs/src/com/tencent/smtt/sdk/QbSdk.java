// Stand-in for Tencent X5 (TBS) web view SDK (com.tencent.tbs:tbssdk), whose engine is native; here X5 runs on
// Android's own android.webkit WebView. Same API as the X5 type for the members this app calls.
package com.tencent.smtt.sdk;

import android.content.Context;

/** X5 core loader. Here the system web view is always the core, so no X5 core is ever installed. */
public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    /** Version of the installed X5 core: 0, no X5 core (the system web view is used). */
    public static int getTbsVersion(Context context) {
        return 0;
    }

    public static boolean getIsInitX5Environment() {
        return true;
    }

    /** Nothing to load: reports at once that the system core is in use. */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
