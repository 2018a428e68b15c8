// Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android:SensorsAnalyticsSDK). Analytics
// are not sent anywhere: events are dropped. The calls its Gradle plugin injected (web view loads) still do their
// real work.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

/** The analytics entry point: keeps the last location it was given; sends nothing. */
public class SensorsDataAPI {

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private volatile double latitude;
    private volatile double longitude;
    private volatile boolean hasLocation;

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public static SensorsDataAPI sharedInstance(Context context) {
        return INSTANCE;
    }

    public void setGPSLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.hasLocation = true;
    }

    public void clearGPSLocation() {
        hasLocation = false;
    }
}
