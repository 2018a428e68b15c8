package ble.wifi.config.callback;

/**
 * Result of a BLE Wi-Fi configuration step: the value on success, or an error code or message.
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFail(String message);
}
