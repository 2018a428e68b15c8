/*
 * Reacts to connectivity broadcasts for the MQTT service. Every broadcast, whatever its action,
 * first calls onNetworkChanged on the service if the service is still reachable. The rest of
 * onReceive only logs the state carried by three actions (general connectivity, wifi radio state
 * and wifi network state). It builds that log text in the local networkState string, which is
 * neither kept nor returned.
 */
package app.mqtt.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.brisatix.pushservice.mqtt.BrisatixBaseMqttService;

import timber.log.Timber;

import java.lang.ref.WeakReference;

public class NetworkChangeReceiver extends BroadcastReceiver {

    public final static String TAG = NetworkChangeReceiver.class.getSimpleName();

    /**
     * Held weakly so a registered receiver does not keep the service from being garbage collected;
     * once it is collected, broadcasts are only logged.
     */
    public final WeakReference<BrisatixBaseMqttService> serviceRef;

    public NetworkChangeReceiver(BrisatixBaseMqttService service) {
        serviceRef = new WeakReference<>(service);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.tag(TAG).d("detect network change");
        BrisatixBaseMqttService service = serviceRef.get();
        if (service != null) {
            service.onNetworkChanged();
        }

        String networkState = null;
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Each logged flag is true only when that network's NetworkInfo exists and reports
            // connected.
            NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // devices without a mobile or wifi radio report null here
            networkState = "\u7f51\u7edc\u72b6\u6001\u6539\u53d8:  wifi:" + (wifi != null && wifi.isConnected())
                    + " 3g:" + (gprs != null && gprs.isConnected());
            Timber.tag(TAG).e(networkState);
            // The broadcast's own NetworkInfo extra is logged separately; a missing extra logs as
            // false.
            final NetworkInfo hasNet = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            networkState = "hasNet: ";
            networkState +=  hasNet != null && hasNet.isConnected();
            Timber.tag(TAG).e(networkState);
        }

        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // A missing extra yields 0, which is WIFI_STATE_DISABLING, so it is logged as
            // disabling. ENABLING, ENABLED and UNKNOWN produce no log line.
            final int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            networkState = "wifiState-" + wifiState;
            switch (wifiState) {
                case WifiManager.WIFI_STATE_ENABLED:
                    //do nothing
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    networkState = "wifiState------WIFI_STATE_DISABLED";
                    Timber.tag(TAG).e(networkState);
                    break;
                case WifiManager.WIFI_STATE_DISABLING:
                    networkState = "wifiState-----WIFI_STATE_DISABLING";
                    Timber.tag(TAG).e(networkState);
                    break;
            }
        }

        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            //获取联网状态的NetworkInfo对象
            Parcelable parcelableExtra = intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                //获取联网状态
                NetworkInfo.State state = ((NetworkInfo) parcelableExtra).getState();
                // Only CONNECTED counts; CONNECTING, SUSPENDED, DISCONNECTED and UNKNOWN all log
                // as disconnected.
                boolean isConnected = state == NetworkInfo.State.CONNECTED;

                networkState = "isConnected: ";
                networkState += isConnected;
                if (isConnected) {
                    networkState = "networkState------connect";
                    Timber.tag(TAG).e(networkState);
                } else {
                    networkState = "networkState------disConnect";
                    Timber.tag(TAG).e(networkState);
                }
            }
        }

    }
}
