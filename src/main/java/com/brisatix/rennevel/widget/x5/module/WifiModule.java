/*
 * Gives web pages Wi-Fi facts and device provisioning under the "wifi" bridge module.
 * sGetCurrentWifiInfo asks for location and Wi-Fi permissions and then replies with the connected
 * network's name or a reason it has none. sGetWifiList replies with the scanned SSIDs, the current
 * network first, duplicates and empty names removed. sBackInputtedWifiInfo passes the entered SSID
 * and password to a device, either by an HTTP post to the device's own access point or by an
 * AirKiss broadcast. Every path reports back through the BridgeResponder.
 */
package com.brisatix.rennevel.widget.x5.module;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.brisatix.rennevel.widget.webview.response.H5BooleanResponse;
import com.brisatix.rennevel.widget.webview.response.H5Response;
import com.brisatix.rennevel.widget.webview.response.H5StringResponse;
import com.brisatix.rennevel.widget.webview.response.H5WifiInfoResponse;
import com.brisatix.rennevel.widget.webview.response.H5WifiListResponse;
import com.brisatix.rennevel.widget.x5.bridge.H5JSBridgeCallback;
import com.brisatix.webview.module.H5BaseModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.display.ToastManager;
import wifi.airkiss.AirKissEncoder;
import wifi.airkiss.AirKissSender;
import wifi.airkiss.HttpHelper;
import app.bridge.annotation.JsBridgeMethod;
import app.bridge.core.BridgeResponder;
import app.webview.host.PermissionCallback;
import app.webview.host.WebViewHost;

import org.json.JSONObject;

import io.reactivex.observers.ResourceObserver;

public class WifiModule extends H5BaseModule {
    @Override
    public String moduleName() {
        return "wifi";
    }

    @JsBridgeMethod
    public static void sGetCurrentWifiInfo(final WebViewHost host, JSONObject json, final BridgeResponder callback) {
        // Both location permissions are requested along with Wi-Fi state. A denial of any of them
        // goes to onPermissionDenied.
        final String[] permissions = new String[]{
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_WIFI_STATE,
                android.Manifest.permission.ACCESS_FINE_LOCATION};
        host.requestPermissions(permissions, 7, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                String wifiName = "";
                WifiManager wifiManager = (WifiManager) host.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo info = wifiManager.getConnectionInfo();
                    // Returns the ID of the current network.
                    int netId = info.getNetworkId();
                    String netName = "";

                    // When the system hides the name as "<unknown ssid>", the code searches the
                    // configured networks for the current network id. If more than one entry
                    // matches, the last one wins.
                    if (!TextUtils.equals("<unknown ssid>", info.getSSID())) {
                        netName = info.getSSID();
                    } else {
                        List<WifiConfiguration> configuredWifis = wifiManager.getConfiguredNetworks();
                        if (configuredWifis != null && !configuredWifis.isEmpty()) {
                            for (WifiConfiguration c : configuredWifis) {
                                if (c.networkId == netId) {
                                    netName = c.SSID;
                                }
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(netName)) {
                        // Android reports SSIDs wrapped in double quotes, so the first and last
                        // characters are dropped; for example, "\"Home\"" becomes Home.
                        wifiName = (netName.substring(1, netName.length() - 1));
                    }
                }

                ConnectivityManager connManager = (ConnectivityManager) host.getContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connManager != null) {
                    NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    // The connection state decides first: when Wi-Fi is not connected, the reply
                    // is a failure even if a name was found.
                    if (wifiInfo.getState() != NetworkInfo.State.CONNECTED) {
                        callback.sendResult(H5Response.failure("", new H5WifiInfoResponse("Wifi未连接")).toJSON());
                    } else {
                        if (!TextUtils.isEmpty(wifiName)) {
                            callback.sendResult(H5Response.success("", new H5WifiInfoResponse(wifiName)).toJSON());
                        } else {
                            callback.sendResult(H5Response.failure("", new H5WifiInfoResponse("未获取到Wifi名")).toJSON());
                        }
                    }
                } else {
                    // A missing ConnectivityManager is reported the same way as a disconnected
                    // network.
                    callback.sendResult(H5Response.failure("", new H5WifiInfoResponse("Wifi未连接")).toJSON());
                }
            }

            @Override
            public void onPermissionDenied(String[] permissions) {
                // One toast is shown for each denied location or Wi-Fi entry, then a single
                // failure is sent to the page.
                for (int i = 0; i < permissions.length; i++) {
                    if (TextUtils.equals(permissions[i], Manifest.permission.ACCESS_COARSE_LOCATION) || TextUtils.equals(permissions[i], Manifest.permission.ACCESS_FINE_LOCATION)) { //定位权限
                        ToastManager.getInstance().showShortText("您未允许示例应用访问您的位置");
                    } else if (TextUtils.equals(permissions[i], Manifest.permission.ACCESS_WIFI_STATE)) { // wifi权限
                        ToastManager.getInstance().showShortText("您未允许示例应用访问您的WIFI信息");
                    }
                }
                callback.sendResult(H5Response.failure("", new H5WifiInfoResponse("权限被拒绝")).toJSON());
            }
        }, false);
    }

    @JsBridgeMethod
    public static void sGetWifiList(WebViewHost host, JSONObject json, final BridgeResponder callback) {
        WifiManager wifiManager = (WifiManager) host.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi not enabled, the page gets a failure and no scan results are read.
        if (wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
            callback.sendResult(H5JSBridgeCallback.applyFail(
                    new H5StringResponse("Wifi未打开")));
            return;
        }
        WifiInfo curWifiInfo = wifiManager.getConnectionInfo();
        ConnectivityManager connManager = (ConnectivityManager) host.getContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        String curWifiSSID = null;
        String curWifiBSSID = null;
        // The current network is recognised only when it is connected and its SSID is known;
        // otherwise no entry is moved to the front.
        if (networkInfo.getState() == NetworkInfo.State.CONNECTED && curWifiInfo.getSSID() != null
                && !TextUtils.equals("<unknown ssid>", curWifiInfo.getSSID())) {
            curWifiSSID = curWifiInfo.getSSID().substring(1, curWifiInfo.getSSID().length() - 1);
            curWifiBSSID = curWifiInfo.getBSSID();
        }

        List<ScanResult> results = wifiManager.getScanResults();
        List<String> wifiList = new ArrayList<>();
        if (results != null) {
            for (int i = 0; i < results.size(); i++) {
                // Scan entries are skipped by the current BSSID, and the current SSID is then put
                // back at index 0, so it always leads the list.
                if (curWifiBSSID != null && curWifiBSSID.equals(results.get(i).BSSID)) {
                    continue; // 去掉当前连接的wifi
                }
                wifiList.add(results.get(i).SSID);
            }
            // 将当前wifi放最前
            if (curWifiSSID != null) {
                wifiList.add(0, curWifiSSID);
            }
            // 去重
            removeRepeatOrNull(wifiList);
            // The list is only sent when getScanResults returned a list.
            callback.sendResult(H5JSBridgeCallback.applySuccess(new H5WifiListResponse(wifiList)));
        }
    }

    @JsBridgeMethod
    public static void sBackInputtedWifiInfo(WebViewHost host, JSONObject params, final BridgeResponder callback) {
        connectCloudHorn(host, params, callback);
    }

    public static void connectCloudHorn(WebViewHost host, JSONObject params, final BridgeResponder callback) {
        String ssid = params.optString("ssid");
        String password = params.optString("password");
        String type = params.optString("type");
        // Type "AP" posts the credentials as account and password to a fixed address on the
        // device's access point. The first response counts as success, and an error counts as
        // failure. Any other type, including a missing one, goes through AirKiss.
        if ("AP".equals(type)) {
            Map<String, String> queryParams = new HashMap<>();
            queryParams.put("account", ssid);
            queryParams.put("password", password);
            HttpHelper.postJson("http://192.168.4.1/api/connect", queryParams, new ResourceObserver<String>() {
                @Override
                public void onError(Throwable e) {
                    callback.sendResult(H5JSBridgeCallback.applyFail(new H5StringResponse("连接失败")));
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onNext(String s) {
                    callback.sendResult(H5JSBridgeCallback.applySuccess("连接成功"));
                }
            });
        } else {
            AirKissEncoder airKissEncoder = new AirKissEncoder(ssid, password);
            // The encoder's payload is sent by SendTask, whose listener maps the outcome to a
            // boolean success or failure response.
            AirKissSender.SendTask sendTask = new AirKissSender.SendTask(host.getContext(), airKissEncoder, new AirKissSender.SendTask.Listener() {
                @Override
                public void onAirKissSuccess() {
                    callback.sendResult(
                            H5JSBridgeCallback.applySuccess(new H5BooleanResponse(true)));
                }

                @Override
                public void onAirKissFail() {
                    callback.sendResult(
                            H5JSBridgeCallback.applyFail(new H5BooleanResponse(false)));
                }
            });
            sendTask.execute();

        }
    }

    /**
     * The HashSet keeps the first occurrence of each value in its original order, so earlier
     * entries win. Every empty string is removed afterwards, while other values are kept once.
     */
    public static void removeRepeatOrNull(List list) {
        Set set = new HashSet();
        List newList = new ArrayList<>();
        for (Object o : list) {
            if (set.add(o)) {
                newList.add(o);
            }
        }
        list.clear();
        list.addAll(newList);
        list.removeAll(Collections.singleton(""));
    }
}
