/*
 * Process-wide on/off flag that starts true until setEnabled(false) is called; it is a plain
 * static field with no synchronization.
 */
package app.module;

/**
 * 功能开关
 */
public class FeatureSwitch {

    public static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        FeatureSwitch.enabled = enabled;
    }
}
