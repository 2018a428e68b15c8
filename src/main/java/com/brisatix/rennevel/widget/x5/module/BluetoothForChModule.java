/*
 * Connects web pages to a shared BleWifiConfigurator for Bluetooth-based Wi-Fi setup. Every call
 * except sGetBlueToothState goes through checkAvailable, which rejects systems below Android 4.3
 * and otherwise asks for coarse location. When permission is granted, checkIsSpecialSystem may
 * show the settings dialog, then the call drives the configurator and answers through the
 * responder. When it is denied, error shows guidance and replies with a failure. The settings
 * dialog and the activity it was built for sit in static fields and are reused across calls from
 * the same activity.
 */
package com.brisatix.rennevel.widget.x5.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONArray;
import com.brisatix.rennevel.widget.x5.bridge.H5JSBridgeCallback;
import com.brisatix.util.system.OSUtils;
import com.brisatix.webview.module.H5BaseModule;

import ble.wifi.config.BleWifiConfigurator;
import ble.wifi.config.callback.ResultCallback;
import app.ui.dialog.CancelDialog;
import app.device.ui.AppInfoUtils;
import app.util.log.AppLog;
import app.display.ToastManager;
import app.bridge.annotation.JsBridgeMethod;
import app.bridge.core.BridgeResponder;
import app.webview.host.PermissionCallback;
import app.webview.host.WebViewHost;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

public class BluetoothForChModule extends H5BaseModule {

    @Override
    public String moduleName() {
        return "bluetoothForCh";
    }

    /**
     * 检查系统版本并申请定位权限
     */
    public static boolean checkAvailable(BridgeResponder callback, WebViewHost container, PermissionCallback permissionCallback) {
        // On an old system, the failure reply is sent at once and false is returned, meaning no
        // permission request was made. Otherwise true is returned as soon as the request is
        // issued, which says nothing about whether the user will grant it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            callback.sendResult(H5JSBridgeCallback.applyFail("手机系统版本低于Android 4.3", false));
            return false;
        } else {
            // Only coarse location is requested. error checks this same permission when deciding
            // whether the settings dialog is needed.
            container.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 6, permissionCallback, false);
            return true;
        }
    }

    /**
     * 连接配网
     * @param container 容器
     * @param param 参数
     * @param callback 回调
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @JsBridgeMethod
    public static void sSoundBoxConnectWifi(WebViewHost container, JSONObject param, BridgeResponder callback) {
        // The activity is captured before the asynchronous permission answer arrives, so both
        // callbacks use the page's activity for the dialog and rationale checks.
        Activity activity = container.getPageControl().getActivity();
        checkAvailable(callback, container, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                // The dialog only offers guidance. Provisioning still continues right after it,
                // whether or not it appeared.
                if (checkIsSpecialSystem(activity)) {
                    showSettingDialog(activity);
                }
                // The serial and this call's callback are set on the shared configurator before
                // writeWifi is called last, so both are in place when the write starts. A missing
                // ssid, pwd or sn becomes an empty string.
                BleWifiConfigurator manager = BleWifiConfigurator.getInstance(container.getContext());
                String ssid = param.optString("ssid");
                String pwd = param.optString("pwd");
                manager.setSn(param.optString("sn")).setCallback(new ResultCallback() {
                    @Override
                    public void onFail(String msg) {
                        callback.sendResult(H5JSBridgeCallback.applyFail(msg));
                    }

                    @Override
                    public void onSuccess(Object o) {
                        callback.sendResult(H5JSBridgeCallback.applySuccess());
                    }
                }).writeWifi(ssid, pwd);
            }

            @Override
            public void onPermissionDenied(String[] permissions) {
                error(activity, callback, permissions);
            }
        });
    }

    /**
     * 断开蓝牙
     * @param container 容器
     * @param param 参数
     * @param callback 回调
     */
    @JsBridgeMethod
    public static void sDisconnectBle(WebViewHost container, JSONObject param, BridgeResponder callback) {
        Activity activity = container.getPageControl().getActivity();
        checkAvailable(callback, container, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                if (checkIsSpecialSystem(activity)) {
                    showSettingDialog(activity);
                }
                // A successful disconnect sends nothing back. Only an old system or a denied
                // permission answers the responder.
                BleWifiConfigurator.getInstance(container.getContext()).release();
            }

            @Override
            public void onPermissionDenied(String[] permissions) {
                error(activity, callback, permissions);
            }
        });
    }

    /**
     * 获取wifi连接状态
     * @param container 容器
     * @param param 参数
     * @param callback 回调
     */
    @JsBridgeMethod
    public static void sGetWifiConnectStatus(WebViewHost container, JSONObject param, BridgeResponder callback) {
        Activity activity = container.getPageControl().getActivity();
        checkAvailable(callback, container, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                if (checkIsSpecialSystem(activity)) {
                    showSettingDialog(activity);
                }
                // Whatever Boolean queryConnectState delivers, success always maps to
                // applySuccess(true) and failure to applyFail(false). The failure message is not
                // forwarded.
                BleWifiConfigurator.getInstance(container.getContext()).setCallback(new ResultCallback<Boolean>() {
                    @Override
                    public void onFail(String msg) {
                        callback.sendResult(H5JSBridgeCallback.applyFail(false));
                    }

                    @Override
                    public void onSuccess(Boolean value) {
                        callback.sendResult(H5JSBridgeCallback.applySuccess(true));
                    }
                }).queryConnectState();
            }

            @Override
            public void onPermissionDenied(String[] permissions) {
                error(activity, callback, permissions);
            }
        });
    }

    /**
     * 获取wifi列表并且尝试连接蓝牙
     * @param container 容器
     * @param param 参数
     * @param callback 回调
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @JsBridgeMethod
    public static void sGetWifiListWithConnectBlueTooth(WebViewHost container, JSONObject param, BridgeResponder callback) {
        Activity activity = container.getPageControl().getActivity();
        checkAvailable(callback, container, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                if (checkIsSpecialSystem(activity)) {
                    showSettingDialog(activity);
                }
                // The scan is started with the request's sn. Missing, it becomes an empty string.
                // Both outcomes are logged at error level before the reply, and on success the
                // found JSONArray is passed through as the payload.
                BleWifiConfigurator.getInstance(container.getContext()).setSn(param.optString("sn")).setCallback(new ResultCallback<JSONArray>() {
                    @Override
                    public void onFail(String msg) {
                        AppLog.error("onFail" + msg);
                        callback.sendResult(H5JSBridgeCallback.applyFail(msg));
                    }

                    @Override
                    public void onSuccess(JSONArray value) {
                        AppLog.error("onSuccess" + value.toJSONString());
                        callback.sendResult(H5JSBridgeCallback.applySuccess(value));
                    }
                }).startSearch();
            }

            @Override
            public void onPermissionDenied(String[] permissions) {
                error(activity, callback, permissions);
            }
        });
    }

    /**
     * 获取蓝牙开启状态
     * @param container 容器
     * @param param 参数
     * @param callback 回调
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @JsBridgeMethod
    public static void sGetBlueToothState(WebViewHost container, JSONObject param, BridgeResponder callback) {
        // Reading the Bluetooth state does not go through checkAvailable, so this replies
        // immediately. true goes out as a success carrying true, and false as a failure carrying
        // false.
        boolean state = BleWifiConfigurator.getInstance(container.getContext()).isBluetoothEnabled();
        if(state){
            callback.sendResult(H5JSBridgeCallback.applySuccess(state));
        }else{
            callback.sendResult(H5JSBridgeCallback.applyFail(state));
        }
    }

    /**
     * 打开蓝牙
     * @param container 容器
     * @param param 参数
     * @param callback 回调
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @JsBridgeMethod
    public static void sOpenBlueTooth(WebViewHost container, JSONObject param, BridgeResponder callback) {
        Activity activity = container.getPageControl().getActivity();
        checkAvailable(callback, container, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                if (checkIsSpecialSystem(activity)) {
                    showSettingDialog(activity);
                }
                // The boolean from enableBluetooth alone chooses success or failure, and the same
                // value is the payload in both cases.
                boolean result = BleWifiConfigurator.getInstance(container.getContext()).enableBluetooth();
                if(result){
                    callback.sendResult(H5JSBridgeCallback.applySuccess(result));
                }else{
                    callback.sendResult(H5JSBridgeCallback.applyFail(result));
                }
            }

            @Override
            public void onPermissionDenied(String[] permissions) {
                error(activity, callback, permissions);
            }
        });
    }

    /**
     * Called from every denial path. For each denied permission it asks whether the system would
     * still show a rationale. After a denial, false usually means the user chose not to be asked
     * again, so for coarse location the app settings dialog is offered instead.
     */
    public static void error(Activity activity, BridgeResponder callback, String[] permissions) {
        for (String permission : permissions) {
            boolean boo = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            AppLog.error("permission:" + permission + ":" + boo);
            if (!boo && TextUtils.equals(Manifest.permission.ACCESS_COARSE_LOCATION, permission)) {
                showSettingDialog(activity);
            }
        }
        // The toast and the failure reply are sent once per call, after the loop, whether or not
        // the dialog was shown.
        ToastManager.getInstance().showShortText("为了保证设备安全，请允许“示例收款”访问位置信息");
        callback.sendResult(H5JSBridgeCallback.applyFail("未获取到手机位置权限", false));
    }

    /**
     * The dialog is static and rebuilt whenever a different activity is passed in. Later calls from
     * the same activity reuse it, together with the button listeners bound to that activity.
     */
    public static void showSettingDialog(Activity activity) {
        // The activity is held weakly. If it has been collected, get() returns null, which never
        // equals the new activity, so a fresh dialog is built. A different activity likewise
        // forces a rebuild.
        if (dialog == null || dialogActivity == null || dialogActivity.get() != activity) {
            dialogActivity = new WeakReference<>(activity);
            dialog = new CancelDialog(activity);
            dialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }).setMessage("为保证安全，请允许示例收款APP使用位置（定位）功能。\r\n请按以下步骤设置：\r\n去设置->权限->允许位置信息（定位）。")

                    .setPositiveButton("去设置", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens this app's system settings for the activity captured when the
                            // dialog was built, then closes the dialog.
                            AppInfoUtils.openAppSettings(activity);
                            dialog.dismiss();
                        }
                    });
        }

        // The isShowing check stops repeated calls from showing an already visible dialog again.
        // Such calls can come from the special-system check and the denial path of several bridge
        // calls.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * vivo 8.0 及以上已连接 WiFi 却取不到 SSID 时，视为需要开启定位
     */
    public static boolean checkIsSpecialSystem(Activity mActivity) {
        // Returns true only if all of these hold: the ROM name equals one fixed value, the SDK is
        // Android 8.0 (O) or later, Wi-Fi is connected, and the reported SSID is the placeholder.
        // In every other case, including a null system service, it returns false.
        boolean inSpecialState = TextUtils.equals(OSUtils.getRomName(), "vivo") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        if (inSpecialState) {
            ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    WifiManager wifiManager = (WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wifiManager != null) {
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        String ssid = wifiInfo.getSSID();
                        // Android reports "<unknown ssid>" when it withholds the network name. On
                        // a connected network this means location access is still needed to read
                        // it.
                        if(TextUtils.equals("<unknown ssid>",ssid)){
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shared by all calls from the same activity; see showSettingDialog.
     */
    public static CancelDialog dialog;

    /**
     * Records which activity the static dialog was built for, used only to decide whether the
     * dialog can be reused. Being weak, it does not keep that activity alive.
     */
    private static WeakReference<Activity> dialogActivity;

}
