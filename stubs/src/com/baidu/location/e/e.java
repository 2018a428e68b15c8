// Stand-in for internal classes of the Baidu location SDK (obfuscated build, not served) that app/location/monitor
// calls by their obfuscated names.
package com.baidu.location.e;

/** The SDK's location config: c() = getInstance, a() = whether network locating is enabled (it is). */
public class e {

    private static final e INSTANCE = new e();

    private volatile boolean networkLocationEnabled = true;

    public static e c() {
        return INSTANCE;
    }

    public boolean a() {
        return networkLocationEnabled;
    }
}
