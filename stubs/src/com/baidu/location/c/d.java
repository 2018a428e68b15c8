// Stand-in for internal classes of the Baidu location SDK (obfuscated build, not served) that app/location/monitor
// calls by their obfuscated names.
package com.baidu.location.c;

/**
 * The SDK's offline-data sync manager: B() = getInstance, v() = sync, x() = whether a network probe is due,
 * z() = probe. There is no Baidu server here: nothing is due and sync/probe record only when they ran.
 */
public class d {

    private static final d INSTANCE = new d();

    private volatile long lastSync;
    private volatile long lastProbe;

    public static d B() {
        return INSTANCE;
    }

    public void v() {
        lastSync = System.currentTimeMillis();
    }

    public boolean x() {
        return false;
    }

    public void z() {
        lastProbe = System.currentTimeMillis();
    }
}
