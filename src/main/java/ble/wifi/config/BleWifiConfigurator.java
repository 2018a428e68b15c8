/*
 * Singleton that provisions a device's Wi-Fi over Bluetooth LE by exchanging short text commands
 * in framed chunks on one service characteristic. startSearch and writeWifi either reuse a ready
 * connection whose reported SN already matched, or scan for candidate devices, connect to each in
 * turn, enable notifications, request the SN and compare it with the one given to setSn. On a
 * match the search mode decides whether to request the nearby Wi-Fi list or to write the Wi-Fi
 * name and then the password. Every step runs on one background handler through message codes 1
 * (scan done), 2 (services discovered), 3 (delayed chunk write) and 4 (response complete). The
 * shared fields currentOp, receivedFrames, mode, deviceIndex and scannedDevices carry the progress
 * between those messages, and setSn and setCallback must be called before a search starts.
 */
package ble.wifi.config;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brisatix.service.ble.bean.BLEDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.util.log.AppLog;
import ble.wifi.config.callback.ResultCallback;
import ble.wifi.config.connection.BleClient;
import ble.wifi.config.connection.BleConnector;
import ble.wifi.config.util.BleUtils;
import io.reactivex.Observer;

public class BleWifiConfigurator {

    public static final int SCAN_TIMEOUT_MS = 15000; //扫描的超时时间
    /**
     * Each queued write waits this long, and long payloads are re-queued per chunk: a 40-byte
     * payload goes out as 18 bytes at 500 ms, 18 at 1000 ms and 4 at 1500 ms.
     */
    public static final int WRITE_DELAY_MS = 500; //延时写数据，相邻写之间要间隔
    /**
     * Operation codes are stored in currentOp to choose how a finished response is handled, and
     * are also passed to BleUtils.buildFrame as each outgoing frame's type.
     */
    public static final int OP_SCAN = 1; //操作：扫描
    public static final int OP_WRITE_NAME = 2; //操作：写名字
    public static final int OP_WRITE_PASSWORD = 3; //操作：写密码
    public static final int OP_GET_SN = 4; //操作：获取机器sn
    public static final int OP_GET_CONNECT_STATE = 5; //操作：获取机器联网状态
    public static final int RESPONSE_CODE_17 = 17;
    /**
     * Notifications whose first byte is 18 to 21 are data frames; byte 1 tells whether more frames
     * follow and the payload starts at byte 2.
     */
    public static final int RESPONSE_DATA_FRAME_18 = 18; //应答数据帧
    public static final int RESPONSE_DATA_FRAME_19 = 19; //应答数据帧
    public static final int RESPONSE_DATA_FRAME_20 = 20; //应答数据帧
    public static final int RESPONSE_DATA_FRAME_21 = 21; //应答数据帧
    /**
     * An end frame carries its result in byte 2, which becomes msg.arg1 and is read as the
     * connection state, where 1 means connected.
     */
    public static final int RESPONSE_END = 22; //应答结束帧
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    /**
     * Kept in mode by searchDevices; it decides what happens once the device's SN matches.
     */
    public static final int MY_MODE_SEARCH = 1; //连接到机器
    public static final int MY_MODE_WRITE_NAME = 2; //写名字
    public static final int MY_MODE_3 = 3;
    public static final int MY_MODE_4 = 4;
    /**
     * Error codes are passed as the message to callback.onFail.
     */
    public static final String ERROR_SEARCH_FAILED = "5001"; //查找失败
    public static final String ERROR_NO_DEVICE_FOUND = "5002"; //没有找到任何设备
    public static final String ERROR_ALL_DEVICES_FAILED = "5003"; //所有可用的设备都尝试失败
    public static final String ERROR_PARSE_FAILED = "5004"; // 解析失败
    public static final String ERROR_CONNECT_FAILED = "5005"; // 连接失败
    public static final String ERROR_DATA_FAILED = "5006";
    /**
     * Bundle keys that carry the operation code and the remaining payload in message 3.
     */
    public static final String KEY_WRITE_KEY = "write_key"; // 延时写时传递key的字段
    public static final String KEY_WRITE_VALUE = "write_value"; //延时写时传递value的字段
    /**
     * The same characteristic is used for every write and for the notifications that carry
     * replies.
     */
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString("00002aaa-0000-1000-8000-00805f9b34fb");
    public static final String SERVICE_UUID_STR = "000018aa-0000-1000-8000-00805f9b34fb";
    public static final String CHARACTERISTIC_UUID_STR = "00002aaa-0000-1000-8000-00805f9b34fb";
    public static final UUID SERVICE_UUID = UUID.fromString(SERVICE_UUID_STR);

    /**
     * Only logged; no operation checks it.
     */
    public final boolean bleSupported;
    public final BleClient bleClient;
    public final BleScanner scanner;

    /**
     * 写的操作类型
     * 1：扫描附近的设备,获取可用wifi
     * 2：写wifi名字
     * 3：写wifi密码
     * 4：请求sn
     * 5：获取联网状态
     */
    public int currentOp = 0;
    /**
     * Current connection; null until connectDevice runs, and set back to null by reset or after an
     * SN mismatch.
     */
    public BleConnector connector;//连接
    public int mode = 0;
    /**
     * Runs on its own HandlerThread, so the messages of the protocol are processed one at a time
     * in queue order.
     */
    public Handler handler;
    /**
     * Expected SN set through setSn; a connection is used only once parsedSn equals it.
     */
    public String deviceSn;//设备sn
    public String wifiName;//wifi名字
    /**
     * SN text last reported by the connected device; matching it to deviceSn lets later calls skip
     * the scan.
     */
    public String parsedSn;//解析出来的sn
    public String wifiPassword;//wifi密码
    /**
     * Candidate devices in the order they are tried; a device whose name ends with snSuffix is put
     * first.
     */
    public ArrayList<BLEDevice> scannedDevices = new ArrayList<>();
    /**
     * Index into scannedDevices of the device currently being tried.
     */
    public int deviceIndex = 0;
    /**
     * Data frames of the response in progress; each new command clears it before writing.
     */
    public List<byte[]> receivedFrames = new ArrayList<>();
    public ResultCallback callback;
    /**
     * Last five characters of deviceSn, used to prefer a device during scanning; for example
     * "AB12345678" gives "45678".
     */
    public String snSuffix;
    @SuppressLint("StaticFieldLeak")
    public volatile static BleWifiConfigurator instance;
    public Context context;
    public BluetoothAdapter adapter;
    public BluetoothManager bluetoothManager;

    /**
     * Keeps only the application context, and starts the background handler thread that all later
     * steps depend on.
     */
    public BleWifiConfigurator(Context context) {
        this.context = context.getApplicationContext();
        bleSupported = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        if (bleSupported) {
            AppLog.error("支持BLE");
        } else {
            AppLog.error("不支持BLE");
        }
        bleClient = BleClient.create(context);
        scanner = new BleScanner(bleClient);
        initHandler();
    }

    /**
     * Double-checked lazy singleton; only the context of the first call is used, and later ones
     * are ignored.
     */
    public static BleWifiConfigurator getInstance(Context context) {
        if (instance == null) {
            synchronized (BleWifiConfigurator.class) {
                if (instance == null) {
                    instance = new BleWifiConfigurator(context);
                }
            }
        }
        return instance;
    }

    /**
     * 组装数据并且解析
     */
    private String assemblePayload(List<byte[]> frames) {
        // Joins the frames' payloads, skipping the two header bytes of each, from a copy of the
        // list. For example, frames {18, more, 'a', 'b'} and {19, 0, 'c'} give size 2 + 1 = 3 and
        // the text "abc", while an empty list gives "". The bytes are decoded with the platform
        // default charset.
        List<byte[]> framesCopy = new ArrayList<>();
        framesCopy.addAll(frames);
        int size = 0;
        for (int i = 0; i < framesCopy.size(); i++) {
            size = size + (framesCopy.get(i).length - 2);
        }
        byte[] data = new byte[size];
        int chunkLen = 0;
        for (int index = 0; index < framesCopy.size(); index++) {
            byte[] copy = framesCopy.get(index);
            for (int k = 2; k < copy.length; k++) {
                if (chunkLen < size) {
                    data[chunkLen] = copy[k];
                    chunkLen++;
                } else {
                    break;
                }
            }
        }
        return size > 0 ? (new String(data)) : "";
    }

    /**
     * Expects entries such as "Home,-40|Office,-70|" and returns objects with name and signal.
     * Text without any '|' returns null, even if it holds one entry. Entries without a comma are
     * skipped, "Home," gets an empty signal, and a repeated name keeps its last signal. The
     * HashMap does not keep the order received, and null is returned when no entry parses.
     */
    private JSONArray parseWifiList(String wifiData) {//wifi信息解析
        if (wifiData.contains("|")) {
            String[] wifiSplits = wifiData.split("\\|");
            if (wifiSplits.length > 0) {
                Map<String, String> wifiMap = new HashMap<>();
                for (int i = 0; i < wifiSplits.length; i++) {
                    String wifiSplit = wifiSplits[i];
                    if (wifiSplit.contains(",")) {
                        String[] wifiSplitInner = wifiSplit.split(",");
                        if (wifiSplitInner.length > 1) {
                            wifiMap.put(wifiSplitInner[0], wifiSplitInner[1]);
                        } else {
                            wifiMap.put(wifiSplitInner[0], "");
                        }

                    }
                }
                if (wifiMap.size() > 0) {
                    JSONArray array = new JSONArray();
                    for (Map.Entry<String, String> entry : wifiMap.entrySet()) {
                        JSONObject object = new JSONObject();
                        object.put("name", entry.getKey());
                        object.put("signal", entry.getValue());
                        array.add(object);
                    }
                    return array;
                }
            }
        }
        return null;
    }

    /**
     * A null callback drops the result silently.
     */
    private void notifyResult(ResultCallback callback, boolean success, String message) {
        if (callback != null) {
            if (success) {
                callback.onSuccess(message);
            } else {
                callback.onFail(message);
            }
        }
    }

    /**
     * Clears the protocol state and pending messages, then drops every client connection; the
     * handler thread keeps running.
     */
    public void release() {
        reset();
        bleClient.disconnectAll();
    }

    /**
     * Removing all pending messages stops queued chunk writes and response handling of the
     * operation being dropped. currentOp, callback and the scanned list are left as they are.
     */
    private void reset() {
        wifiName = "";
        wifiPassword = "";
        mode = 0;
        connector = null;
        parsedSn = "";
        handler.removeCallbacksAndMessages(null);

    }

    /**
     * Looks up the BluetoothManager and adapter the first time and caches them; returns false if
     * either is unavailable.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public boolean isBluetoothEnabled() {

        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                AppLog.error("Unable to initialize BluetoothManager.");
                return false;
            }
        }

        if (adapter == null) {
            adapter = bluetoothManager.getAdapter();
            if (adapter == null) {
                AppLog.error("Unable to obtain a BluetoothAdapter.");
                return false;
            }
        }
        return adapter.isEnabled();
    }

    /**
     * Same lazy lookup as isBluetoothEnabled; the result is the adapter's answer to the enable
     * request, not a sign that Bluetooth is already on.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public boolean enableBluetooth() {
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                AppLog.error("Unable to initialize BluetoothManager.");
                return false;
            }
        }

        if (adapter == null) {
            adapter = bluetoothManager.getAdapter();
            if (adapter == null) {
                AppLog.error("Unable to obtain a BluetoothAdapter.");
                return false;
            }
        }
        return adapter.enable();
    }

    /**
     * 知道机器sn的前提下
     * 1：看到连接情况
     * 1.1：之前连过而且sn是正确的
     * 1.1.1：可以直接写入
     * 1.2：之前没有连接过或者连接过然而sn不正确
     * 1.2.1：不能直接写入
     * 1.2.1.2：开启扫描去匹配sn
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void startSearch() {
        // The state is logged to help trace why a connection is or is not reused.
        if (connector == null) {
            AppLog.error("currentConnector is null");
        } else {
            AppLog.error("isConnect:" + connector.isConnected());
            AppLog.error("match sn :" + TextUtils.equals(parsedSn, deviceSn));
        }
        // A ready connection whose SN already matched goes straight to the Wi-Fi list request;
        // anything else starts a full scan in search mode.
        if (connector != null && connector.isReady() && TextUtils.equals(parsedSn, deviceSn)) {
            startScan();
        } else {
            searchDevices(MY_MODE_SEARCH);
        }
    }

    /**
     * Stores the credentials first, because the name and password are written later from these
     * fields after the asynchronous connect and SN check.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void writeWifi(String wifiName, String wifiPassword) {
        AppLog.error("开始写入名字和密码");
        this.wifiName = wifiName;
        this.wifiPassword = wifiPassword;
        if (connector != null && connector.isReady() && TextUtils.equals(parsedSn, deviceSn)) {
            writeWifiName(wifiName);
        } else {
            searchDevices(MY_MODE_WRITE_NAME);
        }
    }

    /**
     * 请求设备sn
     */
    private void startSnRequest() {
        // Sends "sn"; when the reply completes, message 4 compares it with deviceSn.
        currentOp = OP_GET_SN;
        receivedFrames.clear();
        // Drops queued chunks of an earlier command, so its frames cannot interleave with the new
        // one.
        handler.removeCallbacksAndMessages(null);
        byte[] snBytes = "sn".getBytes();
        sendWriteDelayed(currentOp, snBytes);
    }

    private void startScan() {
        // Sends "scan"; the reply text is parsed by parseWifiList.
        currentOp = OP_SCAN;
        receivedFrames.clear();
        handler.removeCallbacksAndMessages(null);
        byte[] scanBytes = "scan".getBytes();
        sendWriteDelayed(currentOp, scanBytes);
    }

    /**
     * Sends the name; when its reply completes, message 4 moves on to the password.
     */
    private void writeWifiName(String name) {
        currentOp = OP_WRITE_NAME;
        receivedFrames.clear();
        AppLog.error("开始写入名字");
        handler.removeCallbacksAndMessages(null);
        byte[] nameBytes = name.getBytes();
        sendWriteDelayed(currentOp, nameBytes);
    }

    /**
     * 写入wifi密码，密码为空时直接按写入完成处理
     */
    private void writePassword(String password) {
        // currentOp is set even for an empty password, so the immediate message 4 lands in the
        // password-done branch, which ignores the payload.
        currentOp = OP_WRITE_PASSWORD;
        if (!TextUtils.isEmpty(password)) {
            receivedFrames.clear();
            AppLog.error("开始写入密码");
            byte[] passwordBytes = password.getBytes();
            sendWriteDelayed(currentOp, passwordBytes);
        } else {
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * Called with the MAC address of a scanned device. It builds a new connector, and its
     * listeners drive the next step: service discovery sends message 2, and notifications feed
     * receivedFrames and message 4.
     */
    private void connectDevice(String deviceSn) {
        connector = bleClient.createConnector(deviceSn);
        connector.setCharacteristicListener(new BleConnector.CharacteristicListener() {
            @Override
            public void onCharacteristicWrite(UUID charaUuid, int status) {
                AppLog.error("onCharacteristicWrite");
            }

            @Override
            public void onCharacteristicRead(byte[] value, int status) {
                AppLog.error("onCharacteristicRead" + new String(value));

            }

            @Override
            public void onCharacteristicChange(UUID charaUuid, byte[] value) {
                AppLog.error("onCharacteristicChange" + new String(value));
                AppLog.error("onCharacteristicChange" + BleUtils.toHex(value));
                // Frames longer than two bytes are kept. A frame whose byte 1 is not
                // BleUtils.FLAG_MORE completes the response, so a reply of {18, more, …} then {19,
                // 0, …} is processed after the second frame.
                if (value[0] == RESPONSE_DATA_FRAME_18 || value[0] == RESPONSE_DATA_FRAME_19 || value[0] == RESPONSE_DATA_FRAME_20 || value[0] == RESPONSE_DATA_FRAME_21) {
                    if (value.length > 2) receivedFrames.add(value);
                    if (value[1] != BleUtils.FLAG_MORE)
                        handler.sendEmptyMessage(4);
                } else if (value[0] == RESPONSE_END) {
                    // End frames are not stored; only byte 2 is passed on as arg1, with a 4 ms
                    // delay.
                    Message msg = new Message();
                    msg.what = 4;
                    msg.arg1 = value[2];
                    handler.sendMessageDelayed(msg, 4);
                }
            }

            @Override
            public void onDescriptorWrite(UUID charaUuid, int status) {
            }

            @Override
            public void onError(String message) {
                AppLog.error("data onError" + message);
                notifyResult(callback, false, ERROR_DATA_FAILED);
            }
        });
        connector.setConnectionListener(new BleConnector.ConnectionListener() {
            @Override
            public void onConnect() {
                AppLog.error("onConnect");
            }

            @Override
            public void onServiceDiscovered() {
                AppLog.error("onServiceDiscover");

                if (connector != null) {
                    connector.subscribeNotify(SERVICE_UUID, CHARACTERISTIC_UUID, true);
                    handler.sendEmptyMessage(2);
                } else {
                    notifyResult(callback, false, ERROR_CONNECT_FAILED);
                }
            }

            @Override
            public void onDisconnect() {
                AppLog.error("onDisconnect");
            }

            @Override
            public void onError(String message) {
                AppLog.error("connect onError:" + message);
                notifyResult(callback, false, ERROR_CONNECT_FAILED);
            }
        });

    }

    /**
     * Each search starts with an empty candidate list and index 0, so message 1 connects first to
     * the best candidate.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void searchDevices(int mode) {
        this.mode = mode;
        deviceIndex = 0;
        scannedDevices.clear();
        // prepareScan runs on the client before a new scan is started.
        bleClient.prepareScan();
        // Scans for up to SCAN_TIMEOUT_MS, including unnamed devices, whose names are then checked
        // here.
        scanner.scanDevices(SCAN_TIMEOUT_MS, false).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<BLEDevice>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

            }

            @Override
            public void onNext(BLEDevice device) {
                String deviceName = device.getName();
                if (!TextUtils.isEmpty(deviceName)) {
                    // Only names starting with "sqbch" become candidates. A name ending with
                    // snSuffix goes to the front and stops the scan early, since it is the likely
                    // match.
                    if (deviceName.startsWith("sqbch")) {
                        if (snSuffix != null && deviceName.endsWith(snSuffix)) {
                            scannedDevices.add(0, device);
                            scanner.stopScan();
                        } else {
                            scannedDevices.add(device);
                        }
                    }
                    AppLog.error("search onNext:" + deviceName + device.getMac() + device.getRssi());
                }
            }

            @Override
            public void onError(Throwable t) {
                AppLog.error("search onError" + t.getMessage());
                notifyResult(callback, false, ERROR_SEARCH_FAILED);
            }

            @Override
            public void onComplete() {
                AppLog.error("search onComplete");
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * All protocol steps below run on this thread, one message at a time.
     */
    private void initHandler() {
        HandlerThread thread = new HandlerThread("Bluetooth for ch helper");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1://搜索完成
                        AppLog.error("搜索完成");
                        // Connects to scannedDevices at deviceIndex, which searchDevices has just
                        // reset to 0.
                        if (scannedDevices.size() > 0) {
                            BLEDevice device = scannedDevices.get(deviceIndex);
                            connectDevice(device.getMac());
                        } else {
                            notifyResult(callback, false, ERROR_NO_DEVICE_FOUND);
                        }
                        break;
                    case 2://开始写入
                        AppLog.error("开始写入");
                        startSnRequest();
                        break;
                    // A payload over 18 bytes sends its first 18 flagged as having more and
                    // re-queues the rest for another delay, so 30 bytes go out as 18 then 12. With
                    // no connector the chunk is dropped.
                    case 3://写数据
                        Bundle data = msg.getData();
                        int currentOp = data.getInt(KEY_WRITE_KEY);
                        byte[] bytes = data.getByteArray(KEY_WRITE_VALUE);
                        if (connector != null) {
                            if (bytes.length > 18) {
                                connector.writeData(SERVICE_UUID, CHARACTERISTIC_UUID, BleUtils.buildFrame(currentOp, BleUtils.slice(0, 18, bytes), true));
                                sendWriteDelayed(currentOp, BleUtils.slice(18, bytes.length, bytes));
                            } else {
                                connector.writeData(SERVICE_UUID, CHARACTERISTIC_UUID, BleUtils.buildFrame(currentOp, bytes, false));
                            }
                        }
                        break;
                    case 4://收到所有的数据，开始处理数据
                        // Dispatch uses the field currentOp, which is reached through
                        // BleWifiConfigurator.this because case 3 declares a local with the same
                        // name.
                        String resultStr = assemblePayload(receivedFrames);
                        AppLog.error(resultStr);
                        int operation = BleWifiConfigurator.this.currentOp;
                        switch (operation) {
                            case OP_SCAN://解析wifi信息
                                // On success the callback gets the JSONArray itself, not a string.
                                JSONArray wifiInfo = parseWifiList(resultStr);
                                if (callback != null) {
                                    if (wifiInfo != null && wifiInfo.size() > 0) {
                                        callback.onSuccess(wifiInfo);
                                    } else {
                                        notifyResult(callback, false, ERROR_PARSE_FAILED);
                                    }
                                }
                                AppLog.error("解析：" + wifiInfo);
                                break;
                            case OP_WRITE_NAME://写入密码
                                AppLog.error("名字写入完成");
                                // The name reply's content is not checked before the password is
                                // written.
                                writePassword(wifiPassword);
                                break;
                            case OP_WRITE_PASSWORD://解析密码返回结果
                                // The password is cleared after use, and the connection is closed
                                // once success is reported.
                                wifiPassword = "";
                                if (callback != null) {
                                    callback.onSuccess(null);
                                }
                                if (connector != null && connector.isReady()) {
                                    connector.close();
                                }
                                AppLog.error("WiFi名字和密码写入完成");

                                break;
                            case OP_GET_SN:
                                // The SN is saved even on a mismatch, so reuse checks compare
                                // against the device last queried.
                                parsedSn = resultStr;
                                if (TextUtils.equals(parsedSn, deviceSn)) {//sn一致，开始写入
                                    if (mode == MY_MODE_SEARCH) {
                                        startScan();
                                    } else if (mode == MY_MODE_WRITE_NAME) {//写入名字
                                        writeWifiName(wifiName);
                                    }
                                } else {//sn不一致
                                    if (connector != null) {
                                        connector.close();
                                        connector = null;
                                    }
                                    // With three candidates, indices 0, 1 and 2 are tried in turn,
                                    // and a mismatch at index 2 reports 5003.
                                    if (deviceIndex < scannedDevices.size() - 1) {
                                        deviceIndex++;
                                        BLEDevice device = scannedDevices.get(deviceIndex);
                                        connectDevice(device.getMac());
                                    } else {
                                        notifyResult(callback, false, ERROR_ALL_DEVICES_FAILED);
                                    }
                                }
                                break;
                            case OP_GET_CONNECT_STATE:
                                // arg1 holds byte 2 of the end frame; data frames give 0 here and
                                // report not connected.
                                if (callback != null) {
                                    if (msg.arg1 == 1) {
                                        callback.onSuccess(true);
                                    } else {
                                        callback.onFail("未联网");
                                    }
                                }
                                break;
                        }
                        break;
                }
            }
        };
    }

    /**
     * Needs an existing connector, since no search is started; pending messages are not cleared
     * first.
     */
    public void queryConnectState() {
        currentOp = OP_GET_CONNECT_STATE;
        receivedFrames.clear();
        AppLog.error("开始查询联网状态");
        byte[] stateBytes = "cstate".getBytes();
        sendWriteDelayed(currentOp, stateBytes);
    }

    /**
     * Returns this so it can be chained with setSn.
     */
    public BleWifiConfigurator setCallback(ResultCallback callback) {
        this.callback = callback;
        return this;
    }

    public BleWifiConfigurator setSn(String sn) {
        deviceSn = sn;
        // SNs shorter than five characters get no suffix, so no scanned device is moved to the
        // front.
        if (!TextUtils.isEmpty(sn) && sn.length() >= 5) {
            snSuffix = sn.substring(sn.length() - 5);
        } else {
            snSuffix = null;
        }
        return this;
    }

    /**
     * The operation travels in the Bundle, so every chunk of a payload is framed with the
     * operation that was current when it was queued.
     */
    private void sendWriteDelayed(int currentOp, byte[] bytes) {
        Message msg = new Message();
        msg.what = 3;
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_WRITE_KEY, currentOp);
        bundle.putByteArray(KEY_WRITE_VALUE, bytes);
        msg.setData(bundle);
        handler.sendMessageDelayed(msg, WRITE_DELAY_MS);
    }

}
