/*
 * Turns the platform ScanCallback into a ReplaySubject. scanDevices() ends any earlier scan,
 * builds a fresh callback and subject, starts the client's scan and arms a timeout. Each result
 * passes a name filter, then a per-scan MAC dedupe, before it is emitted. The fields current and
 * callback describe the single live scan, and every transition (new scan, timeout, stopScan, scan
 * failure) runs under the scanner's monitor.
 */
package ble.wifi.config;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.text.TextUtils;

import com.brisatix.service.ble.bean.BLEDevice;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import ble.wifi.config.connection.BleClient;
import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

/**
 * Scans for BLE devices through a {@link BleClient}: each device is emitted once per scan (replayed to late subscribers), and
 * the scan completes after the timeout or on {@link #stopScan()}.
 */
@SuppressLint("MissingPermission")
public class BleScanner {

    private final BleClient client;
    /**
     * Subject of the running scan, or null; the timer and finish() compare against it so a stale
     * scan cannot end a newer one.
     */
    private ReplaySubject<BLEDevice> current;
    private ScanCallback callback;

    public BleScanner(BleClient client) {
        this.client = client;
    }

    /**
     * Devices found within timeoutMillis. With filterUnNamedDevice, devices without a name are
     * left out. Fails at once when Bluetooth is off.
     */
    public synchronized Observable<BLEDevice> scanDevices(int timeoutMillis, final boolean filterUnNamedDevice) {
        // Completes the previous scan's subject so its subscribers end rather than wait forever.
        stopScan();
        final ReplaySubject<BLEDevice> subject = ReplaySubject.create();
        // Per-scan set of MAC addresses; it has its own lock because scan callbacks run outside
        // the scanner's monitor.
        final Set<String> seen = new HashSet<>();
        callback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                emit(result);
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                for (ScanResult result : results) {
                    emit(result);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                finish(subject, new IllegalStateException("BLE scan failed: " + errorCode));
            }

            private void emit(ScanResult result) {
                BluetoothDevice device = result.getDevice();
                if (device == null) {
                    return;
                }
                String name = device.getName();
                // Falls back to the name the device advertises in its scan record.
                if (TextUtils.isEmpty(name) && result.getScanRecord() != null) {
                    name = result.getScanRecord().getDeviceName();
                }
                // The name check runs before the dedupe, so a device skipped while nameless can
                // still be emitted when a later result carries its name.
                if (filterUnNamedDevice && TextUtils.isEmpty(name)) {
                    return;
                }
                synchronized (seen) {
                    if (!seen.add(device.getAddress())) {
                        return;
                    }
                }
                BLEDevice found = new BLEDevice();
                found.name = name;
                found.mac = device.getAddress();
                found.rssi = result.getRssi();
                subject.onNext(found);
            }
        };
        current = subject;
        // If the scan cannot start, the fields are reset and the caller gets an error; the new
        // subject is never returned.
        if (!client.startScan(callback)) {
            current = null;
            callback = null;
            return Observable.error(new IllegalStateException("bluetooth is not available"));
        }
        // Example: with 10000 ms the scan is stopped after ten seconds, unless another scan has
        // already replaced this subject.
        Observable.timer(timeoutMillis, TimeUnit.MILLISECONDS).subscribe(t -> {
            synchronized (BleScanner.this) {
                if (current == subject) {
                    stopScan();
                }
            }
        });
        return subject;
    }

    /** Stops the running scan; its observable completes. */
    public synchronized void stopScan() {
        // Clears the fields before completing so a subscriber reacting to completion sees no live
        // scan.
        ReplaySubject<BLEDevice> subject = current;
        current = null;
        callback = null;
        client.stopScan();
        if (subject != null) {
            subject.onComplete();
        }
    }

    /**
     * Stops the client only if this subject is still current, but the error is always sent to the
     * subject passed in.
     */
    private synchronized void finish(ReplaySubject<BLEDevice> subject, Throwable error) {
        if (current == subject) {
            current = null;
            callback = null;
            client.stopScan();
        }
        subject.onError(error);
    }
}
