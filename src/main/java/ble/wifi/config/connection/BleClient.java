package ble.wifi.config.connection;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry to the phone's Bluetooth LE: scanning and GATT connections to devices by MAC address.
 * Keeps the connectors it made so they can all be closed at once.
 */
@SuppressLint("MissingPermission")
public class BleClient {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BleConnector> connectors = new ArrayList<>();
    private ScanCallback activeScan;

    private BleClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static BleClient create(Context context) {
        return new BleClient(context);
    }

    public BluetoothAdapter getAdapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Stops a scan still running from before, so a new one starts clean. */
    public void prepareScan() {
        stopScan();
    }

    /** Starts a LE scan; false when Bluetooth is off or unavailable. */
    public synchronized boolean startScan(ScanCallback callback) {
        BluetoothAdapter adapter = getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return false;
        }
        stopScan();
        activeScan = callback;
        scanner.startScan(callback);
        return true;
    }

    public synchronized void stopScan() {
        if (activeScan == null) {
            return;
        }
        BluetoothAdapter adapter = getAdapter();
        if (adapter != null && adapter.isEnabled() && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(activeScan);
        }
        activeScan = null;
    }

    /**
     * A connector to the device with this MAC address, already connecting (on the main thread, so
     * the caller can set its listeners first). Connection errors reach its connection listener.
     */
    public BleConnector createConnector(String mac) {
        final BleConnector connector = new BleConnector(this, mac);
        synchronized (connectors) {
            connectors.add(connector);
        }
        mainHandler.post(() -> {
            BluetoothAdapter adapter = getAdapter();
            if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(mac)) {
                connectorError(connector, "bluetooth unavailable or bad address: " + mac);
                return;
            }
            BluetoothDevice device = adapter.getRemoteDevice(mac);
            connector.connect(context, device);
        });
        return connector;
    }

    private void connectorError(BleConnector connector, String message) {
        connector.close();
        BleConnector.ConnectionListener listener = connector.getConnectionListener();
        if (listener != null) {
            listener.onError(message);
        }
    }

    void removeConnector(BleConnector connector) {
        synchronized (connectors) {
            connectors.remove(connector);
        }
    }

    /** Stops scanning and closes every connection made by this client. */
    public void disconnectAll() {
        stopScan();
        List<BleConnector> copy;
        synchronized (connectors) {
            copy = new ArrayList<>(connectors);
            connectors.clear();
        }
        for (BleConnector connector : copy) {
            connector.close();
        }
    }
}
