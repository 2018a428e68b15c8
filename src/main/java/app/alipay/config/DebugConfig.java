/*
 * Holds a process-wide debug flag, set through setEnabled or directly on the field.
 */
package app.alipay.config;

public class DebugConfig {
    public static  boolean enabled;
    public static void setEnabled(boolean enabled) {
        DebugConfig.enabled = enabled;
    }
}
