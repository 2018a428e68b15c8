/*
 * Static entry points for registering and unregistering a lifecycle listener.
 */
package o.e0.u.b.config;

public final class LifecycleRegistry2 {
    public static void register(LifecycleListener listener) {

    }

    public static void unregister(LifecycleListener listener) {

    }
}
