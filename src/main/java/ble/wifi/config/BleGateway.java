/*
 * Declares the Bluetooth LE operations a gateway implementation provides: timed device scanning,
 * connecting by MAC address, reading, writing and subscribing to GATT characteristics through
 * observables, and disconnecting or releasing connections.
 */
package ble.wifi.config;

import com.brisatix.service.ble.bean.BLEDevice;

import java.util.UUID;

import ble.wifi.config.callback.ResultCallback;
import io.reactivex.Observable;

public interface BleGateway {

    Observable<BLEDevice> scanDevices(int timeoutMillis, boolean filterUnNamedDevice);

    void stopScan();

    void connect(String mac);

    Observable<String> writeCharacteristic(String mac, UUID service, UUID characteristic, byte[] data);

    Observable<String> readCharacteristic(String mac, UUID service, UUID characteristic);

    /**
     * Unlike subscribeCharacteristic, takes no service or characteristic UUID, so the
     * implementation picks which notifications feed the callback.
     */
    Observable<String> subscribe(String mac, ResultCallback<byte[]> dataCallback);

    Observable<String> subscribeCharacteristic(String mac, UUID service, UUID characteristic, ResultCallback<byte[]> dataCallback);

    void disconnect(String mac);

    void disconnectAll();

    void refreshDeviceState();

    void release();
}
