/*
 * Callback contract with two hooks, one for resume and one for stop.
 */
package o.e0.u.b.config;

public interface LifecycleListener {

    void onResume();

    void stop();
}
