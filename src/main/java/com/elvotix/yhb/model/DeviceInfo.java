/*
 * Immutable carrier of the device facts a page receives. The constructor copies each of its 25
 * arguments into the public final field of the same name. Every call site must pass them in
 * exactly this order, because neighbouring ints, floats or booleans put in the wrong place would
 * still compile.
 */
package com.elvotix.yhb.model;

/**
 * The device facts the web container hands to a page as JSON (see DeviceUtils.getDeviceInfo):
 * identity, screen, network, permissions and a few states of the phone.
 */
public class DeviceInfo {

    /** Stable id made from the build fields and the serial. */
    public final String uniqueId;
    public final String brand;
    public final String model;
    /** "Android". */
    public final String platform;
    public final int sdkVersion;
    public final int screenWidth;
    public final int screenHeight;
    public final float density;
    public final int availableWidth;
    /** Screen height less the status bar. */
    public final int availableHeight;
    /** "2" for Android. */
    public final String platformType;
    /**
     * A free-form string rather than an enum, so pages must match its exact values.
     */
    public final String netType;
    public final String language;
    public final boolean netConnected;
    /** System brightness, 0 to 255. */
    public final float brightness;
    public final boolean hasScreenShot;
    public final boolean wifiConnected;
    public final boolean timeZoneOk;
    public final boolean notificationEnabled;
    /**
     * Per the availableHeight comment, screenHeight minus this value gives availableHeight; for
     * example, 2400 and 80 give 2320.
     */
    public final int statusBarHeight;
    /** Battery level in percent. */
    public final int battery;
    public final boolean locationPermission;
    public final boolean microphonePermission;
    public final boolean cameraPermission;
    public final boolean storagePermission;

    /**
     * Nothing is validated here: null strings stay null and numbers are not clamped, so ranges
     * such as brightness 0 to 255 or battery percent depend on the caller.
     */
    public DeviceInfo(String uniqueId, String brand, String model, String platform, int sdkVersion,
                      int screenWidth, int screenHeight, float density, int availableWidth,
                      int availableHeight, String platformType, String netType, String language,
                      boolean netConnected, float brightness, boolean hasScreenShot,
                      boolean wifiConnected, boolean timeZoneOk, boolean notificationEnabled,
                      int statusBarHeight, int battery, boolean locationPermission,
                      boolean microphonePermission, boolean cameraPermission,
                      boolean storagePermission) {
        this.uniqueId = uniqueId;
        this.brand = brand;
        this.model = model;
        this.platform = platform;
        this.sdkVersion = sdkVersion;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.density = density;
        this.availableWidth = availableWidth;
        this.availableHeight = availableHeight;
        this.platformType = platformType;
        this.netType = netType;
        this.language = language;
        this.netConnected = netConnected;
        this.brightness = brightness;
        this.hasScreenShot = hasScreenShot;
        this.wifiConnected = wifiConnected;
        this.timeZoneOk = timeZoneOk;
        this.notificationEnabled = notificationEnabled;
        this.statusBarHeight = statusBarHeight;
        this.battery = battery;
        this.locationPermission = locationPermission;
        this.microphonePermission = microphonePermission;
        this.cameraPermission = cameraPermission;
        this.storagePermission = storagePermission;
    }
}
