/*
 * Classifies the device's active network for pages, using ConnectivityManager capabilities and,
 * for cellular networks, TelephonyManager's data network type; the results are booleans and short
 * type strings. Every public method starts from the same capabilities lookup, which yields null
 * when there is no connectivity service or no active network.
 */
package com.elvotix.yhb.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

/**
 * Network state of the device as the web container reports it to pages.
 */
public final class NetUtils {

    private NetUtils() {
    }

    private static NetworkCapabilities capabilities(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        Network network = cm.getActiveNetwork();
        // With no active network this gives null, which callers turn into false or "NONE".
        return network == null ? null : cm.getNetworkCapabilities(network);
    }

    /** Whether the active network can reach the internet. */
    public static boolean isNetConnected(Context context) {
        NetworkCapabilities caps = capabilities(context);
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** Whether the active network is Wi-Fi. */
    public static boolean isWifiConnected(Context context) {
        NetworkCapabilities caps = capabilities(context);
        // Reports the Wi-Fi transport whether or not the network has internet capability.
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /**
     * The kind of the active network: "WIFI", "2G", "3G", "4G", "5G", "MOBILE" (a cellular network
     * whose generation can't be read), "NONE" or "UNKNOWN".
     */
    @SuppressWarnings("MissingPermission")
    public static String getNetType(Context context) {
        NetworkCapabilities caps = capabilities(context);
        if (caps == null) {
            return "NONE";
        }
        // Wi-Fi is tested before cellular, so a network with both transports reports "WIFI".
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "WIFI";
        }
        // Other transports, such as Ethernet or Bluetooth, report "UNKNOWN".
        if (!caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "UNKNOWN";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int type;
        try {
            // getDataNetworkType needs phone-state permission. Without it, the SecurityException
            // gives "MOBILE", and a missing TelephonyManager falls through to the default branch,
            // which also gives "MOBILE".
            type = tm == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN : tm.getDataNetworkType();
        } catch (SecurityException e) {
            return "MOBILE";
        }
        // Maps the radio type to a generation: HSPAP gives 3G, LTE gives 4G, NR gives 5G, and any
        // unlisted type, including NETWORK_TYPE_UNKNOWN, gives "MOBILE".
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }
}
