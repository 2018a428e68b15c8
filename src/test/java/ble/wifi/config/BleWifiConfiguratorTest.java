/*
 * Exercises BleWifiConfigurator against Robolectric's Bluetooth shadows. advertise feeds made-up
 * scan results to every running scan; the first test builds the GATT service and characteristic
 * the configurator looks up and plays the box's side by reading written frames and injecting
 * replies. The two timeout tests swap RxJava's computation scheduler for a TestScheduler, so the
 * scan timeout fires only when that clock is advanced. setUp clears the singleton and registers a
 * callback that stores either the found result or "fail " plus the code in result, which the tests
 * poll through await.
 */
package ble.wifi.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Looper;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import ble.wifi.config.callback.ResultCallback;

/**
 * The sound box's Wi-Fi setup over BLE, the app's side against Robolectric's Bluetooth: the search
 * keeps the "sqbch" device whose name ends with the SN's last five characters, connects, asks for
 * its SN ("sn" frame) and, when it matches, for the Wi-Fi networks it sees ("scan" frame); with
 * no such box in range the search fails with 5002.
 */
@RunWith(RobolectricTestRunner.class)
public class BleWifiConfiguratorTest {

    /**
     * Its last five characters, 12345, match the advertised name sqbch12345 but not sqbch99999.
     */
    private static final String SN = "SQB0012345";
    /**
     * Set by the callback and polled by the test, possibly from different threads.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();

    private BluetoothAdapter adapter;
    private BleWifiConfigurator configurator;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // Clearing the static instance makes getInstance build a fresh configurator, so no SN or
        // callback from an earlier test remains.
        BleWifiConfigurator.instance = null;
        configurator = BleWifiConfigurator.getInstance(app);
        configurator.setSn(SN).setCallback(new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object found) {
                result.set(found);
            }

            @Override
            public void onFail(String code) {
                result.set("fail " + code);
            }
        });
    }

    @After
    public void tearDown() {
        configurator.release();
    }

    @Test
    public void search_findsTheBoxBySn_andListsItsWifi() throws Exception {
        configurator.startSearch();
        BluetoothDevice other = advertise("AA:BB:CC:DD:EE:01", "sqbch99999");
        BluetoothDevice box = advertise("AA:BB:CC:DD:EE:02", "sqbch12345");

        // Only the device whose name matches the SN gets a GATT connection; the other stays
        // untouched.
        assertTrue("no connection", await(() -> !shadowOf(box).getBluetoothGatts().isEmpty()));
        assertTrue(shadowOf(other).getBluetoothGatts().isEmpty());
        BluetoothGatt gatt = shadowOf(box).getBluetoothGatts().get(0);
        // The service and characteristic carry the UUIDs the configurator looks up, writable and
        // notifying, so it can send frames and receive replies.
        BluetoothGattService service = new BluetoothGattService(BleWifiConfigurator.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic chara = new BluetoothGattCharacteristic(BleWifiConfigurator.CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(chara);
        shadowOf(gatt).addDiscoverableService(service);
        // what the Bluetooth stack keeps after discovery (Robolectric's gatt.getService doesn't look there)
        ((java.util.List<BluetoothGattService>) org.robolectric.util.ReflectionHelpers.getField(gatt, "mServices")).add(service);
        // Allows the configurator to turn on notifications, which the replies rely on to reach its
        // callback.
        shadowOf(gatt).allowCharacteristicNotification(chara);
        // Reporting the connection starts the configurator's side: discovery, then the SN request.
        shadowOf(gatt).notifyConnection(box.getAddress());

        // The first frame asks for "sn"; written strips the two header bytes.
        assertTrue("SN not asked", await(() -> "sn".equals(written(chara))));
        reply(gatt, chara, SN);
        assertTrue("networks not asked", await(() -> "scan".equals(written(chara))));
        // One network in "name,signal|" form; the result renders it as the JSON array checked
        // below.
        reply(gatt, chara, "shop-5G,-40|");
        assertTrue(await(() -> result.get() != null));
        assertEquals("[{\"name\":\"shop-5G\",\"signal\":\"-40\"}]", String.valueOf(result.get()));
    }

    @Test
    public void noBoxInRange_failsWhenTheSearchTimesOut() throws Exception {
        io.reactivex.schedulers.TestScheduler clock = new io.reactivex.schedulers.TestScheduler();
        // Every computation scheduler the configurator asks for becomes this clock, so the scan
        // timeout waits for advanceTimeBy.
        io.reactivex.plugins.RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            configurator.startSearch();
            BluetoothDevice phone = advertise("AA:BB:CC:DD:EE:03", "someones-phone");
            // Moving exactly SCAN_TIMEOUT_MS ahead fires the timeout without real waiting.
            clock.advanceTimeBy(BleWifiConfigurator.SCAN_TIMEOUT_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
            assertTrue(await(() -> result.get() != null));
            assertEquals("fail " + BleWifiConfigurator.ERROR_NO_DEVICE_FOUND, result.get());
            // A device not named like the box is never connected.
            assertTrue(shadowOf(phone).getBluetoothGatts().isEmpty());
        } finally {
            // In finally so the test clock never leaks into later tests, even when an assertion
            // fails.
            io.reactivex.plugins.RxJavaPlugins.reset();
        }
    }

    @Test
    public void searchWithoutSn_stillTriesTheBoxFound() throws Exception {
        io.reactivex.schedulers.TestScheduler clock = new io.reactivex.schedulers.TestScheduler();
        io.reactivex.plugins.RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            // With an empty SN there is no suffix to compare, yet once the scan times out the
            // sqbch box found is still connected.
            configurator.setSn("");
            configurator.startSearch();
            BluetoothDevice box = advertise("AA:BB:CC:DD:EE:04", "sqbch12345");
            clock.advanceTimeBy(BleWifiConfigurator.SCAN_TIMEOUT_MS, java.util.concurrent.TimeUnit.MILLISECONDS);
            assertTrue("no connection", await(() -> !shadowOf(box).getBluetoothGatts().isEmpty()));
        } finally {
            io.reactivex.plugins.RxJavaPlugins.reset();
        }
    }

    /** Lets the clock run (the configurator spaces its writes 500 ms apart) until the condition holds. */
    private static boolean await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 100 ms looper time, 20 s of simulated time; returns false instead of
        // failing, so each caller's message names what didn't happen.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** A scan result for every running scan. */
    private BluetoothDevice advertise(String mac, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        // Iterates a copy so a callback that stops its scan while handling the result doesn't
        // change the list being walked.
        for (ScanCallback callback : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
            // Callback type 1 is ScanSettings.CALLBACK_TYPE_ALL_MATCHES; RSSI -50, no scan record,
            // timestamp 0.
            callback.onScanResult(1, new ScanResult(device, null, -50, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        return device;
    }

    /** The payload of the frame last written to the box (op byte and flag dropped). */
    private static String written(BluetoothGattCharacteristic chara) {
        byte[] v = chara.getValue();
        // Fewer than two bytes means no payload and yields null; for example bytes {op, flag, 's',
        // 'n'} give "sn".
        return v == null || v.length < 2 ? null : new String(v, 2, v.length - 2, StandardCharsets.UTF_8);
    }

    /** The box's answer: one data frame (18), last of its message. */
    private static void reply(BluetoothGatt gatt, BluetoothGattCharacteristic chara, String payload) {
        byte[] data = payload.getBytes(StandardCharsets.UTF_8);
        // Two header bytes then the payload; byte 1 is left 0.
        byte[] frame = new byte[data.length + 2];
        frame[0] = 18;
        System.arraycopy(data, 0, frame, 2, data.length);
        chara.setValue(frame);
        // Calls the configurator's GATT callback directly, as the stack would when the box
        // notifies.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, chara);
    }
}
