package app.location.core;

/**
 * Settings of the location module.
 */
public class ServiceConfig {

    /** How often NetworkMonitor checks while Wi-Fi is up: the 15 minutes after which LocationCache counts a fix stale. */
    public static final long CHECK_INTERVAL = 15 * 60 * 1000L;
}
