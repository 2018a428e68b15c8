/*
 * Plain holder for debug settings, extended by DebugSwitches, whose static accessors keep values
 * in preferences instead.
 */
package app.debug;

public class DebugConfig {
    public boolean openCatching;
    public long openCatchingTime;
    public String envFlag;
    public boolean logCollect;
    public boolean openBatteryMonitor;
    public boolean openSyvoRioTranslucent;
}
