/*
 * Owns one BluetoothGatt and translates its callbacks into two listener interfaces. BleClient
 * builds the connector and posts connect(). A successful connection state change sets connected
 * and requests service discovery, and onServicesDiscovered then sets servicesDiscovered.
 * subscribeNotify, writeData and readData then locate characteristics through findCharacteristic,
 * which requires a live gatt and the connected flag. Fields are volatile because binder callbacks
 * and caller threads touch them. Each callback copies a listener into a local before using it, so
 * a concurrent setter cannot change it mid-call. close() clears all state and unregisters the
 * connector from its client.
 */
package ble.wifi.config.connection;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.UUID;

/**
 * A GATT connection to one BLE device. Connecting starts as soon as the connector is made (by
 * {@link BleClient#createConnector}); the connection listener hears connect, service discovery
 * and disconnect, the characteristic listener hears reads, writes and notifications.
 */
@SuppressLint("MissingPermission")
public class BleConnector {

    /** Client characteristic configuration descriptor, which switches notifications on or off. */
    public static final UUID CLIENT_CONFIG_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * onDisconnect follows only a link that had connected; failed attempts and failed discovery
     * arrive as onError.
     */
    public interface ConnectionListener {
        void onConnect();

        void onServiceDiscovered();

        void onDisconnect();

        void onError(String message);
    }

    /**
     * Status codes from the stack arrive through the four result methods, while onError carries
     * local failures: not connected, missing service or characteristic, or a request the stack
     * refused.
     */
    public interface CharacteristicListener {
        void onCharacteristicWrite(UUID charaUuid, int status);

        void onCharacteristicRead(byte[] value, int status);

        void onCharacteristicChange(UUID charaUuid, byte[] value);

        void onDescriptorWrite(UUID charaUuid, int status);

        void onError(String message);
    }

    private final BleClient client;
    private final String mac;
    /**
     * Nulled by close(), which makes later characteristic calls report "not connected".
     */
    private volatile BluetoothGatt gatt;
    private volatile boolean connected;
    /**
     * Set only after discovery succeeds; isReady() requires it.
     */
    private volatile boolean servicesDiscovered;
    private volatile ConnectionListener connectionListener;
    private volatile CharacteristicListener characteristicListener;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            ConnectionListener l = connectionListener;
            // Connected counts only when the new state and a success status coincide; onConnect is
            // sent before discovery is requested.
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                connected = true;
                if (l != null) {
                    l.onConnect();
                }
                // A false return means discovery was not even queued, so onServicesDiscovered will
                // not follow.
                if (!g.discoverServices() && l != null) {
                    l.onError("discover services failed");
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Remembers the flag before clearing it to tell a dropped link from a failed
                // attempt. Example: a disconnect with status 0 on a never-connected link yields
                // onError("connect failed, status 0").
                boolean wasConnected = connected;
                connected = false;
                servicesDiscovered = false;
                if (l != null) {
                    if (wasConnected) {
                        l.onDisconnect();
                    } else {
                        l.onError("connect failed, status " + status);
                    }
                }
            } else if (status != BluetoothGatt.GATT_SUCCESS && l != null) {
                l.onError("connection state " + newState + ", status " + status);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            ConnectionListener l = connectionListener;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                servicesDiscovered = true;
                if (l != null) {
                    l.onServiceDiscovered();
                }
            } else if (l != null) {
                l.onError("service discovery failed, status " + status);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            CharacteristicListener l = characteristicListener;
            if (l != null) {
                l.onCharacteristicWrite(characteristic.getUuid(), status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            CharacteristicListener l = characteristicListener;
            if (l != null) {
                // A null value becomes an empty array, so the listener never receives null.
                byte[] value = characteristic.getValue();
                l.onCharacteristicRead(value == null ? new byte[0] : value, status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            CharacteristicListener l = characteristicListener;
            byte[] value = characteristic.getValue();
            // Notifications without a value are dropped rather than passed on.
            if (l != null && value != null) {
                l.onCharacteristicChange(characteristic.getUuid(), value);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            CharacteristicListener l = characteristicListener;
            if (l != null) {
                // Reports the UUID of the descriptor's characteristic, matching the notify
                // subscription it belongs to.
                l.onDescriptorWrite(descriptor.getCharacteristic().getUuid(), status);
            }
        }
    };

    BleConnector(BleClient client, String mac) {
        this.client = client;
        this.mac = mac;
    }

    /** Opens the GATT connection; failures reach the connection listener. */
    void connect(Context context, BluetoothDevice device) {
        // autoConnect is false, so the stack makes a direct attempt instead of waiting for the
        // device to appear.
        gatt = device.connectGatt(context, false, gattCallback);
        if (gatt == null) {
            ConnectionListener l = connectionListener;
            if (l != null) {
                l.onError("connectGatt failed");
            }
        }
    }

    public String getMac() {
        return mac;
    }

    ConnectionListener getConnectionListener() {
        return connectionListener;
    }

    /**
     * Can be set right after createConnector returns, since the connect runs in a later
     * main-thread task.
     */
    public void setConnectionListener(ConnectionListener listener) {
        this.connectionListener = listener;
    }

    public void setCharacteristicListener(CharacteristicListener listener) {
        this.characteristicListener = listener;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Connected and its services discovered, so characteristics can be used. */
    public boolean isReady() {
        // The gatt check also makes this false after close().
        return connected && servicesDiscovered && gatt != null;
    }

    /** Switches notifications of the characteristic on or off. */
    public boolean subscribeNotify(UUID service, UUID characteristic, boolean enable) {
        // findCharacteristic reports its own misses to the characteristic listener, so this method
        // only returns false.
        BluetoothGattCharacteristic chara = findCharacteristic(service, characteristic);
        if (chara == null) {
            return false;
        }
        BluetoothGatt g = gatt;
        if (!g.setCharacteristicNotification(chara, enable)) {
            reportError("set notification failed for " + characteristic);
            return false;
        }
        // Without the configuration descriptor only the local notification flag is set, and true
        // is returned.
        BluetoothGattDescriptor descriptor = chara.getDescriptor(CLIENT_CONFIG_DESCRIPTOR);
        if (descriptor == null) {
            return true;
        }
        descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        // True means the write was queued; its completion arrives in onDescriptorWrite.
        return g.writeDescriptor(descriptor);
    }

    /** Writes one frame (at most 20 bytes) to the characteristic. */
    public boolean writeData(UUID service, UUID characteristic, byte[] data) {
        BluetoothGattCharacteristic chara = findCharacteristic(service, characteristic);
        if (chara == null) {
            return false;
        }
        // The value is stored on the characteristic before the write request that sends it;
        // completion arrives in onCharacteristicWrite.
        chara.setValue(data);
        if (!gatt.writeCharacteristic(chara)) {
            reportError("write failed for " + characteristic);
            return false;
        }
        return true;
    }

    public boolean readData(UUID service, UUID characteristic) {
        BluetoothGattCharacteristic chara = findCharacteristic(service, characteristic);
        if (chara == null) {
            return false;
        }
        // True only means the read was queued; the bytes arrive in onCharacteristicRead.
        if (!gatt.readCharacteristic(chara)) {
            reportError("read failed for " + characteristic);
            return false;
        }
        return true;
    }

    /** Disconnects and releases the GATT connection. */
    public void close() {
        // gatt is read and cleared first so concurrent calls see no connection while it is being
        // released.
        BluetoothGatt g = gatt;
        gatt = null;
        connected = false;
        servicesDiscovered = false;
        if (g != null) {
            g.disconnect();
            g.close();
        }
        // Unregistering keeps disconnectAll() from closing this connector a second time.
        client.removeConnector(this);
    }

    /**
     * Checks connection, then service, then characteristic, reporting the first miss and returning
     * null.
     */
    private BluetoothGattCharacteristic findCharacteristic(UUID service, UUID characteristic) {
        BluetoothGatt g = gatt;
        if (g == null || !connected) {
            reportError("not connected");
            return null;
        }
        BluetoothGattService gattService = g.getService(service);
        if (gattService == null) {
            reportError("service not found: " + service);
            return null;
        }
        BluetoothGattCharacteristic chara = gattService.getCharacteristic(characteristic);
        if (chara == null) {
            reportError("characteristic not found: " + characteristic);
        }
        return chara;
    }

    /**
     * Sent to the characteristic listener, not the connection listener.
     */
    private void reportError(String message) {
        CharacteristicListener l = characteristicListener;
        if (l != null) {
            l.onError(message);
        }
    }
}
