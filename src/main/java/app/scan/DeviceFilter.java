/*
 * Decides whether a device is allowed by building a "manufacturer/model" key and checking it
 * against a hard-coded block set. The two sets hold the same two entries.
 */
package app.scan;

import android.os.Build;

import java.util.HashSet;
import java.util.Set;

public class DeviceFilter {

    public Set<String> mBlockedModels;
    public Set<String> mBlockedDevices;

    public DeviceFilter() {
        mBlockedModels = new HashSet<>();
        mBlockedModels.add("samsung/SCH-I739");
        mBlockedModels.add("LENOVO/Lenovo A820t");

        mBlockedDevices = new HashSet<>();
        mBlockedDevices.add("samsung/SCH-I739");
        mBlockedDevices.add("LENOVO/Lenovo A820t");
    }

    public boolean isDeviceAllowed() {
        // The key is matched exactly and case-sensitively, so manufacturer "M" and model "N" give
        // "M/N", which is allowed unless that exact string is listed.
        String device = Build.MANUFACTURER + "/" + Build.MODEL;
        return !mBlockedDevices.contains(device);
    }

    public boolean isModelAllowed(String modelPart, String productType) {
        // This uses the same key format, but the parts come from the caller instead of the running
        // device.
        String model = modelPart + "/" + productType;
        return !mBlockedModels.contains(model);
    }
}
