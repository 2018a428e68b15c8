// Stand-in for internal classes of the Baidu location SDK (obfuscated build, not served) that app/location and
// com.baidu.location.battery call by their obfuscated names.
package com.baidu.location;

/**
 * The SDK's location service: d() = the service context, g = whether the service is serving. The
 * stand-in has no separate service, so it serves from the start, in the application's context.
 */
public class f {

    public static boolean g = true;

    public static android.content.Context d() {
        return ContextHolder.getContext();
    }
}
