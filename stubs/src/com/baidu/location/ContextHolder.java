// Stand-in for internal classes of the Baidu location SDK (obfuscated build, not served) that app/location and
// com.baidu.location.battery call by their obfuscated names.
package com.baidu.location;

import android.content.Context;

/** The context the location SDK runs in: the running application's (or the one set). */
public final class ContextHolder {

    private static volatile Context context;

    private ContextHolder() {
    }

    public static void setContext(Context c) {
        context = c == null ? null : (c.getApplicationContext() != null ? c.getApplicationContext() : c);
    }

    public static Context getContext() {
        Context c = context;
        if (c == null) {
            try {
                c = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                context = c;
            } catch (Throwable ignored) {
            }
        }
        return c;
    }
}
