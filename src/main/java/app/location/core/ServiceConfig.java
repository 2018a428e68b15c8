package app.location.core;

/**
 * Settings of the location module.
 */
public class ServiceConfig {

    /** How often NetworkMonitor checks while Wi-Fi is up: the 15 minutes after which LocationCache counts a fix stale. */
    public static final long CHECK_INTERVAL = 15 * 60 * 1000L;

    /** Which address a fix carries: "all" attaches it (the app's location requests ask for the address). */
    public static String addrType = "all";

    /** The reverse-geo server that ReverseGeoRequest's GET form asks; nothing in the app sets one. */
    public static String reverseGeoUrl;

    public static String getReverseGeoUrl() {
        return reverseGeoUrl;
    }
}
