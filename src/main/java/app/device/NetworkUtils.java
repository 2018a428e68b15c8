/*
 * Answers network questions from the active connection, the telephony and Wi-Fi services and the
 * network interfaces, returning "" or a code instead of throwing. getNetworkTypeCode is the hub:
 * getNetworkType renders its code as text, and the IP, SSID and BSSID getters consult it first so
 * Wi-Fi data is read only while Wi-Fi is the active connection. A few string checks for http and
 * web URLs sit alongside.
 */
package app.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 网络状态与网络信息（类型、运营商、IP、Wi-Fi）工具。
 */
public class NetworkUtils {

    /**
     * Codes returned by getNetworkTypeCode; the 2G to 5G values equal their generation number, and
     * -1 marks a connection whose kind or radio subtype is not mapped.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_4G = 4;
    public static final int TYPE_5G = 5;
    public static final int TYPE_UNKNOWN = -1;

    @SuppressLint("MissingPermission")
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // A null context, a missing service or any exception all give null, which the callers
        // treat as not connected.
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /** The network type as a code: 0 none, 1 Wi-Fi, 2/3/4/5 for 2G to 5G, -1 unknown. */
    @SuppressWarnings("deprecation")
    public static int getNetworkTypeCode(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that exists but is not connected, e.g. one still connecting, counts as none.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        // Connected networks other than Wi-Fi and mobile, such as Ethernet, give unknown rather
        // than none.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return TYPE_UNKNOWN;
        }
        // Mobile subtypes are grouped by generation; IWLAN is grouped with LTE as 4G, and any
        // subtype not listed gives -1.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return TYPE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return TYPE_5G;
            default:
                return TYPE_UNKNOWN;
        }
    }

    /** The network type as text: "WIFI", "2G" ... "5G", "NONE" or "UNKNOWN". */
    public static String getNetworkType(Context context) {
        // Each code maps to one label; -1 and any other value become "UNKNOWN".
        switch (getNetworkTypeCode(context)) {
            case TYPE_NONE:
                return "NONE";
            case TYPE_WIFI:
                return "WIFI";
            case TYPE_2G:
                return "2G";
            case TYPE_3G:
                return "3G";
            case TYPE_4G:
                return "4G";
            case TYPE_5G:
                return "5G";
            default:
                return "UNKNOWN";
        }
    }

    /** The SIM operator code (MCC+MNC), e.g. "46000"; empty when unknown. */
    public static String getNetworkOperator(Context context) {
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The code comes from the SIM, not from the network the device is registered on.
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    /** The carrier's display name; empty when unknown. */
    public static String getCarrierName(Context context) {
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    /** The device's IPv4 address: the Wi-Fi address on Wi-Fi, else the first non-loopback one. */
    public static String getIpAddress(Context context) {
        if (getNetworkTypeCode(context) == TYPE_WIFI) {
            WifiInfo info = getWifiInfo(context);
            // An address of 0 means Wi-Fi has none yet, so the interface scan below is used
            // instead.
            if (info != null && info.getIpAddress() != 0) {
                int ip = info.getIpAddress();
                // WifiInfo packs the address lowest byte first, so 0x0101A8C0 prints as
                // 192.168.1.1.
                return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
            }
        }
        try {
            // Interfaces and their addresses are visited in the order the system lists them, and
            // the first IPv4 address that is not loopback wins; IPv6 addresses are skipped.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : interfaces) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // No matching interface, or a failure while listing them, gives "".
        return "";
    }

    /**
     * Same result as getIpAddress under another name, as is getClientIp below.
     */
    public static String getIp(Context context) {
        return getIpAddress(context);
    }

    public static String getClientIp(Context context) {
        return getIpAddress(context);
    }

    @SuppressLint("MissingPermission")
    private static WifiInfo getWifiInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // The Wi-Fi service is taken from the application context, so the manager is not tied
            // to the caller's activity.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm == null ? null : wm.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }

    /** The SSID of the connected Wi-Fi, without quotes; empty when not on Wi-Fi. */
    public static String getWifiName(Context context) {
        if (getNetworkTypeCode(context) != TYPE_WIFI) {
            return "";
        }
        WifiInfo info = getWifiInfo(context);
        String ssid = info == null ? null : info.getSSID();
        // The system reports UNKNOWN_SSID when it withholds or lacks the name; that case also
        // gives "".
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        // The SSID comes wrapped in double quotes when it is valid text, so "Home" with its quotes
        // becomes Home.
        return ssid.replace("\"", "");
    }

    /** The BSSID (router MAC) of the connected Wi-Fi; empty when not on Wi-Fi. */
    public static String getWifiMac(Context context) {
        if (getNetworkTypeCode(context) != TYPE_WIFI) {
            return "";
        }
        WifiInfo info = getWifiInfo(context);
        String bssid = info == null ? null : info.getBSSID();
        return bssid == null ? "" : bssid;
    }

    /** The MAC address of this device's Wi-Fi interface; empty when it cannot be read. */
    public static String getWifiMacAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 is read; if none exists, the loop ends and "" is
                // returned.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two upper-case hex digits and a colon, and the trailing
                    // colon is dropped below, e.g. AA:BB:CC:00:11:22.
                    sb.append(String.format("%02X:", b));
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static boolean isWebUrl(String url) {
        // Requires both an http or https scheme and a match of the whole trimmed text against the
        // platform web-url pattern.
        return isHttpUrl(url) && Patterns.WEB_URL.matcher(url.trim()).matches();
    }

    public static boolean isValidUrl(String url) {
        // Unlike isWebUrl, no scheme is required, so a bare host such as "example.com" can pass.
        return !TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url.trim()).matches();
    }
}
