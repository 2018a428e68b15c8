package ble.wifi.config;

import com.brisatix.service.ble.bean.BLEDevice;

import java.util.UUID;

import ble.wifi.config.callback.ResultCallback;
import r.c.z_2;

/**
 * BLE operations in which every call after scanning names its target device by MAC address.
 */
public interface BleGateway {

    z_2<BLEDevice> scanDevices(int timeoutMillis, boolean filterUnNamedDevice);

    void stopScan();

    void connect(String mac);

    z_2<String> writeCharacteristic(String mac, UUID service, UUID characteristic, byte[] data);

    z_2<String> readCharacteristic(String mac, UUID service, UUID characteristic);

    z_2<String> subscribe(String mac, ResultCallback<byte[]> dataCallback);

    z_2<String> subscribeCharacteristic(String mac, UUID service, UUID characteristic, ResultCallback<byte[]> dataCallback);

    void disconnect(String mac);

    void disconnectAll();

    void refreshDeviceState();

    void release();
}
