package app.location.device;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi scan the device last made (WifiManager's scan results) at the time it is created, in
 * the form a Skyhook location request carries access points.
 */
public class WifiInfoProvider {

    public final List<ScanResult> scan = new ArrayList<>();

    public WifiInfoProvider() {
        WifiManager wifi = (WifiManager) com.baidu.location.f.d().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = wifi == null ? null : wifi.getScanResults();
        if (results != null) {
            scan.addAll(results);
        }
    }

    public int size() {
        return scan.size();
    }

    /** The first max access points: each one's BSSID without colons and its signal level (dBm). */
    public String toXml(int max) {
        StringBuilder xml = new StringBuilder();
        for (int i = 0; i < scan.size() && i < max; i++) {
            ScanResult result = scan.get(i);
            xml.append("<access-point>\n<mac>").append(result.BSSID.replace(":", "")).append("</mac>\n<signal-strength>")
                    .append(result.level).append("</signal-strength>\n</access-point>\n");
        }
        return xml.toString();
    }
}
