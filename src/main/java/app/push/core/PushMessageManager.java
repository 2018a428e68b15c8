/*
 * Runs push delivery for the app through one process-wide instance. Setup reads the settings from
 * shared preferences, then gets a server client id, either the cached one or a new one from HTTP
 * registration. It then starts two RxJava timers: one checks and restarts the enabled channel
 * services, and one binds queued third-party channel ids to the server id. Payloads from channels
 * arrive as bundles through init and are parsed and logged. Each one's age is estimated from its
 * snowflake id plus a stored server clock offset, and it is dropped if older than its expiry.
 * Otherwise it is stored and handed to the app through a push callback class, an intent service or
 * a local broadcast, with a short wake lock while the screen is off. The first init call must
 * complete initConfig, since it creates the preference stores and the logger that most methods
 * use.
 */
package app.push.core;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.aliyun.sls.android.sdk.model.Log;
import com.brisatix.pushservice.pushsdk.api.AbstractMessageHandler;
import com.brisatix.pushservice.pushsdk.api.PushCallback;
import com.brisatix.pushservice.pushsdk.api.BrisatixPushManager;
import com.brisatix.pushservice.pushsdk.common.PushChannel;
import com.brisatix.pushservice.pushsdk.http.ClientIdResponse;
import com.brisatix.pushservice.pushsdk.http.BrisatixPushHttpApi;
import com.brisatix.pushservice.pushsdk.http.core.BrisatixHttpClient;
import com.brisatix.pushservice.pushsdk.log.AliyunSlsLogger;
import com.brisatix.pushservice.pushsdk.model.ClientIdBindRequest;
import com.brisatix.pushservice.pushsdk.model.MessageModel;
import com.brisatix.pushservice.pushsdk.model.MessageStorage;
import com.brisatix.pushservice.pushsdk.model.SnowflakeUUID;
import com.brisatix.pushservice.pushsdk.model.StringMessage;
import com.brisatix.pushservice.pushsdk.model.BrisatixPushSDKMsg;
import com.brisatix.pushservice.pushsdk.service.BrisatixGetuiService;
import com.brisatix.pushservice.pushsdk.service.BrisatixMqttService;
import com.brisatix.pushservice.pushsdk.service.XiaomiPushService;
import com.xiaomi.mipush.sdk.MessageHandleService;
import com.xiaomi.push.service.XMPushService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.mqtt.service.MqttServiceConnection;
import app.push.action.ActionParser;
import o.e0.u.b.config.SharedPref;
import app.push.util.DeviceIdHelper;
import app.push.util.PushUtils;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.ResourceObserver;
import io.reactivex.Observable;

public class PushMessageManager {
    /**
     * Serves as the preference file name, the log tag and the wake lock tag at once, so changing
     * it also changes which stored values are read back.
     */
    public static final String TAG = "r";

    /**
     * Assigned only inside getInstance's double-checked creation.
     */
    public static PushMessageManager instance;
    /**
     * Completed by initConfig. A BehaviorSubject replays completion to late subscribers, so each
     * init subscription after that runs onComplete at once.
     */
    public static BehaviorSubject<Boolean> initSubject = BehaviorSubject.create();
    public Context context;
    public JobInfo jobInfo;
    public JobScheduler jobScheduler;
    /**
     * Null means no lock is held; acquireWakeLock does nothing while this is non-null.
     */
    public PowerManager.WakeLock wakeLock = null;
    public SharedPref<String> clientIdStore;
    public SharedPref<String> traceIdStore;
    public SharedPref<String> intentServiceStore;
    public SharedPref<String> jobIntentServiceStore;
    public SharedPref<String> pushCallbackStore;
    public SharedPref<Boolean> huaweiEnabled;
    public SharedPref<Boolean> getuiEnabled;
    public SharedPref<Boolean> xiaomiEnabled;
    public SharedPref<Boolean> mqttEnabled;
    /**
     * Server time minus local time in milliseconds, saved at registration and added to the local
     * clock to estimate server time.
     */
    public SharedPref<Long> timeIntervalStore;
    public SharedPref<String> extraLogsStore;
    public Class<? extends IntentService> intentServiceClass;
    public Class<? extends JobIntentService> jobIntentServiceClass;
    public Class<? extends PushCallback> pushCallbackClass;
    public Messenger messenger;
    public Messenger serviceMessenger;
    public ActivityManager activityManager;
    public Disposable clientIdTimer;
    private Disposable bindChannelsDisposable;
    public AliyunSlsLogger slsLogger;
    public CopyOnWriteArraySet<String> recentIds;
    /**
     * Set true in init; notifyChannelReady pushes the MQTT config only while this is true.
     */
    public boolean isAwaken;
    public MqttServiceConnection mqttClient;
    /**
     * Filled by onClientIdReceived and read by bindRequestsFlow without removing entries, so
     * requests stay queued until destroy clears them.
     */
    public final LinkedBlockingQueue<ClientIdBindRequest> bindRequests = new LinkedBlockingQueue<>();
    /**
     * Latest third-party id for each channel; receiveMessage reads it for its log.
     */
    public final ConcurrentHashMap<PushChannel, String> channelClientIds = new ConcurrentHashMap<>();

    /**
     * True from the first init until the first accepted message has been logged, so only that
     * message logs it as true.
     */
    public AtomicBoolean isAwakenFirst = new AtomicBoolean(false);
    /**
     * Static, so a "no device found" bind reply triggers re-registration at most once per process.
     */
    public static volatile boolean noDeviceFound = false;

    /**
     * Count restart attempts for a channel that is not running, stopping at 10, and go back to
     * zero once the service is seen running.
     */
    public int getuiRetryCount = 0;
    public int xiaomiRetryCount = 0;

    /**
     * Double-checked creation under the class lock: threads racing on the first call all get the
     * same instance.
     */
    public static PushMessageManager getInstance() {
        if (instance == null) {
            synchronized (PushMessageManager.class) {
                if (instance == null) {
                    instance = new PushMessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null bundle returns at once. The first call (context still null) sets up the config and
     * messenger and bootstraps the client id. Later calls only retry loading the callback class
     * and then run the bundle's action.
     */
    public void init(final Context context, final Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Context is set by initConfig, so this block runs once per process.
        if (this.context == null) {
            recentIds = new CopyOnWriteArraySet<>();
            isAwaken = true;
            isAwakenFirst.set(true);
            BrisatixPushManager.init(context);
            initConfig(context);
            // Main-thread messenger; sendToMessenger posts here unless setMessenger replaces it.
            messenger = new Messenger(new Handler(Looper.getMainLooper()));
            // A null bundle skips storing class names and only applies the trace id, the HTTP
            // credentials and bootstrap.
            initFromBundle(null);
        }
        // Retried on each init while no callback class has loaded, for example if the stored name
        // was empty on the first call.
        if (pushCallbackClass == null) {
            loadPushCallback();
        }
        // initSubject has already completed by now, so onComplete fires during this subscribe and
        // handleAction runs on the caller's thread.
        initSubject.subscribe(new ResourceObserver<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
            }

            @Override
            public void onError(Throwable error) {
            }

            @Override
            public void onComplete() {
                handleAction(bundle);
            }
        });
    }

    public void initConfig(Context context) {
        this.context = context;
        // Each store is one key in the preference file named by TAG. Renaming a key orphans the
        // value stored under the old one.
        clientIdStore = SharedPref.PrefFactory.create(context, TAG).get("clientId_218", String.class);
        traceIdStore = SharedPref.PrefFactory.create(this.context, TAG).get("traceId", String.class);
        intentServiceStore = SharedPref.PrefFactory.create(this.context, TAG).get("intentService", String.class);
        jobIntentServiceStore = SharedPref.PrefFactory.create(this.context, TAG).get("jobIntentService", String.class);
        pushCallbackStore = SharedPref.PrefFactory.create(this.context, TAG).get("pushCallbackClass", String.class);
        getuiEnabled = SharedPref.PrefFactory.create(this.context, TAG).get("useGetui", Boolean.class);
        xiaomiEnabled = SharedPref.PrefFactory.create(this.context, TAG).get("useXiaomi", Boolean.class);
        huaweiEnabled = SharedPref.PrefFactory.create(this.context, TAG).get("useHuawei", Boolean.class);
        mqttEnabled = SharedPref.PrefFactory.create(this.context, TAG).get("useMqtt", Boolean.class);
        timeIntervalStore = SharedPref.PrefFactory.create(this.context, TAG).get("timeInterval", Long.class);
        extraLogsStore = SharedPref.PrefFactory.create(this.context, TAG).get("extraLogs", String.class);
        // The trace id defaults to "<unset>" until one is stored; setTraceId updates it later.
        slsLogger = new AliyunSlsLogger(this.context.getApplicationContext(), traceIdStore.getValue("<unset>"));
        String extraLogs = extraLogsStore.getValue(null);
        // Restores the map last saved by setExtraLogs so extra log fields survive restarts.
        Map<String, String> map = JSON.parseObject(extraLogs, new TypeReference<HashMap<String, String>>() {}.getType());
        slsLogger.putExtraLogs(map);
        // This completion is what lets init's subscriber go on to handleAction.
        initSubject.onComplete();
        timber.log.Timber.tag(TAG).d("PushMessageManager init");
    }

    /**
     * Each non-empty bundle key overwrites its stored value. An empty or absent key keeps the
     * stored value and only logs a warning.
     */
    public void initFromBundle(Bundle bundle) {
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle.getString("intentServiceKey"))) {
                intentServiceStore.setValue(bundle.getString("intentServiceKey"));
            } else {
                timber.log.Timber.tag(TAG).w("cannot find BUNDLE_UIS, try to load from backing field");
            }
            if (!TextUtils.isEmpty(bundle.getString("jobIntentServiceKey"))) {
                jobIntentServiceStore.setValue(bundle.getString("jobIntentServiceKey"));
            } else {
                timber.log.Timber.tag(TAG).w("cannot find BUNDLE_UIS_JOB, try to load from backing field");
            }
            if (!TextUtils.isEmpty(bundle.getString("pushCallbackKey"))) {
                pushCallbackStore.setValue(bundle.getString("pushCallbackKey"));
            } else {
                timber.log.Timber.tag(TAG).w("cannot find BUNDLE_UIS_PUSH_CALLBACK, try to load from backing field");
            }
            if (!TextUtils.isEmpty(bundle.getString("traceIdKey"))) {
                traceIdStore.setValue(bundle.getString("traceIdKey"));
            }
        }
        // Runs after the bundle may have updated the stored trace id, so the logger picks up the
        // new one.
        setTraceId();
        // The app id and key come from the app's manifest meta-data and must be set before
        // bootstrap makes any HTTP call.
        BrisatixHttpClient.getInstance().setAppId(PushUtils.getMetaData(context, "WOSAIPUSH_APPID"));
        BrisatixHttpClient.getInstance().setAppKey(PushUtils.getMetaData(context, "WOSAIPUSH_APPKEY"));
        bootstrap(null);
    }

    /**
     * An empty name or a failed lookup leaves intentServiceClass as it was; failures are logged,
     * not thrown.
     */
    public void loadIntentServiceClass(String intentServiceClassName) {
        try {
            if (TextUtils.isEmpty(intentServiceClassName)) {
                return;
            }
            Class<?> clazz = Class.forName(intentServiceClassName);
            intentServiceClass = (Class<? extends IntentService>) clazz;
            timber.log.Timber.tag(TAG).d("load class %s", intentServiceClassName);
        } catch (ClassNotFoundException | ClassCastException e) {
            timber.log.Timber.tag(TAG).e(e, "cannot find class or cast class fail");
        }
    }

    /**
     * Same contract as loadIntentServiceClass, for the job service class.
     */
    public void loadJobIntentServiceClass(String jobIntentServiceClassName) {
        try {
            if (TextUtils.isEmpty(jobIntentServiceClassName)) {
                return;
            }
            Class<?> clazz = Class.forName(jobIntentServiceClassName);
            jobIntentServiceClass = (Class<? extends JobIntentService>) clazz;
            timber.log.Timber.tag(TAG).d("load class %s", jobIntentServiceClassName);
        } catch (ClassNotFoundException | ClassCastException e) {
            timber.log.Timber.tag(TAG).e(e, "cannot find class or cast class fail");
        }
    }

    /**
     * Same contract as loadIntentServiceClass. A non-null result makes dispatchMessage prefer the
     * callback.
     */
    public void loadPushCallbackClass(String pushCallbackClassName) {
        try {
            if (TextUtils.isEmpty(pushCallbackClassName)) {
                return;
            }
            Class<?> clazz = Class.forName(pushCallbackClassName);
            pushCallbackClass = (Class<? extends PushCallback>) clazz;
            timber.log.Timber.tag(TAG).d("load class %s", pushCallbackClassName);
        } catch (ClassNotFoundException | ClassCastException e) {
            timber.log.Timber.tag(TAG).e(e, "cannot find class or cast class fail");
        }
    }

    /**
     * The log line shows the stored id, while the bundle carries the given one. The message goes
     * through dispatchMessage with what 4 and action 10002.
     */
    public void sendClientId(String clientId) {
        timber.log.Timber.tag(TAG).d("clientId: %s", clientIdStore.getValue("<unset>"));

        Bundle bundle = new Bundle();
        Message message = Message.obtain(null, 4);
        bundle.putInt("brisatix.push.action", 10002);
        bundle.putString("clientId", clientId);
        message.setData(bundle);
        dispatchMessage(message);
    }

    /**
     * Stops both timers and empties the bind state, but leaves context and the stores set. A later
     * init therefore skips initConfig, and only bootstrap restarts the timers.
     */
    public void destroy() {
        if (clientIdTimer != null && !clientIdTimer.isDisposed()) {
            clientIdTimer.dispose();
        }
        if (bindChannelsDisposable != null && !bindChannelsDisposable.isDisposed()) {
            bindChannelsDisposable.dispose();
        }
        bindRequests.clear();
        channelClientIds.clear();
        timber.log.Timber.tag(TAG).d("PushManager onDestroy");
        releaseWakeLock();
    }

    /**
     * Logs a read event with the stored client id ("unknown" if none), then marks the message read
     * in storage.
     */
    public void readMessage2(String msgId) {
        Log log = new Log();
        log.PutContent("recv_msgId", msgId);
        log.PutContent("recv_clientId", clientIdStore.getValue("unknown"));
        slsLogger.logRead(log);
        MessageStorage.getInstance().readMessage(msgId);
    }

    /**
     * With a cached id, the callback runs synchronously after the timers start. Otherwise it runs
     * later from the registration response, and not at all if registration fails.
     */
    public void bootstrap(final InitCallback callback) {
        if (!TextUtils.isEmpty(clientIdStore.getValue(null))) {
            sendClientId(clientIdStore.getValue(null));
            startClientIdTimer();
            bindChannels();
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }
        registerClient(callback);
    }

    /**
     * ConcurrentHashMap.contains tests values, so an id already recorded under any channel is
     * skipped. A channel reporting id "a" twice queues only one bind request.
     */
    public void onClientIdReceived(String clientId, PushChannel channel) {
        if (!channelClientIds.contains(clientId)) {
            channelClientIds.put(channel, clientId);
            bindRequests.offer(new ClientIdBindRequest(clientId, channel));
        }
    }

    /**
     * channelKey must name a PushChannel constant for actions 3 and 4, since valueOf rejects
     * anything else.
     */
    private void handleAction(Bundle bundle) {
        int action = bundle.getInt("actionkey", 0);
        String channel = bundle.getString("channelKey");
        String whatId = bundle.getString("taskIdKey");
        String cid = bundle.getString("clientIdKey");
        switch (action) {
            case 3:
                String msg = bundle.getString("pushmsgkey");
                // Only the payload's byte length is logged here, not its content.
                timber.log.Timber.tag(TAG).d("receive 3rd message FROM %s: byteLength = %d", channel, msg != null ? msg.getBytes().length : 0);
                // Results are observed on the main thread, so receiveMessage and the storage call
                // it starts begin there.
                PushUtils.parseMessage(msg)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                                sdkMsg -> receiveMessage(sdkMsg, PushChannel.valueOf(channel), whatId),
                                error -> timber.log.Timber.tag(TAG).d(error));
                break;
            case 4:
                timber.log.Timber.tag(TAG).d("receive 3rd clientid FROM %s: %s", channel, cid);
                onClientIdReceived(cid, PushChannel.valueOf(channel));
                break;
            default:
                timber.log.Timber.tag(TAG).d("Unknown action");
        }
    }

    /**
     * Goes to the local messenger, not the service messenger, and does nothing if none is set.
     */
    public void sendPingToServer() {
        sendToMessenger(Message.obtain(null, 7));
    }

    /**
     * Returns false if no service messenger is set or the send throws, so callers can tell whether
     * delivery happened.
     */
    public boolean sendToServiceMessenger(Message message) {
        if (serviceMessenger == null) {
            return false;
        }
        try {
            serviceMessenger.send(message);
        } catch (RemoteException e) {
            timber.log.Timber.tag(TAG).e(e);
            return false;
        }
        return true;
    }

    /**
     * Stored messages go straight to dispatch, skipping expiry checks, actions and wake locks.
     */
    public void loadUnreadMessages() {
        MessageStorage.getInstance()
                .getUnreadMessages()
                .subscribe(new Consumer<MessageModel>() {
                    @Override
                    public void accept(MessageModel message) throws Exception {
                        deliverStoredMessage(message);
                    }
                });
    }

    private void receiveMessage(final BrisatixPushSDKMsg sdkMsg, PushChannel pushChannel, String whatId) {
        if (sdkMsg != null) {
            final String message = sdkMsg.payload;
            final String msgId = sdkMsg.id;
            // A blank id is dropped before any logging, because the age calculation below decodes
            // the id as a snowflake.
            if (msgId == null || TextUtils.isEmpty(msgId.trim())) {
                return;
            }
            timber.log.Timber.tag(TAG).d("onReceive() msg = %s", message);
            timber.log.Timber.tag(TAG).i("receive message from channel: %s, messageId = %s", pushChannel.name(), msgId);
            Log log = new Log();
            log.PutContent("recv_msgId", msgId);
            if (null != channelClientIds.get(pushChannel)) {
                log.PutContent("recv_3rd_clientId", channelClientIds.get(pushChannel));
            } else {
                log.PutContent("recv_3rd_clientId", "<unset>");
            }
            log.PutContent("recv_3rd_id", whatId);
            log.PutContent("recv_from", pushChannel.name());
            log.PutContent("serv_status", String.valueOf(PushUtils.getRunningPushServiceFlags(context)));
            log.PutContent("push_serv_status", String.valueOf(PushUtils.getPushServiceStatus(context)));
            log.PutContent("recv_clientId", clientIdStore.getValue("<unset>"));
            log.PutContent("awaken", "isAwaken: " + isAwaken + ", isAwakenFirst: " + isAwakenFirst);
            // push_events is added only when the payload is JSON with an audio object holding an
            // events array; any other shape is ignored.
            try {
                JSONObject jsonObject = new JSONObject(message);
                JSONObject events = jsonObject.getJSONObject("audio");
                String audioEvents = events.getJSONArray("events").toString();
                log.PutContent("push_events", audioEvents);
            } catch (JSONException e) {
            }
            // Cleared after the "awaken" field was written, so the first message still logs true.
            if (isAwakenFirst.get()) {
                isAwakenFirst.set(false);
            }
            log.PutContent("cur_time", String.valueOf((System.currentTimeMillis() + timeIntervalStore.getValue(0L))));
            // Age is estimated server time minus the time inside the id. Example: local 1,000,000
            // ms plus offset 2,000 minus id time 995,000 gives 7,000. With expiry 5,000 the
            // message is dropped.
            long interval = System.currentTimeMillis() + timeIntervalStore.getValue(0L) - new SnowflakeUUID(msgId).getTime();
            log.PutContent("interval_time", String.valueOf(interval));
            slsLogger.logReceive(log);

            timber.log.Timber.tag(TAG).d("The Message Interval Time: %s", interval);
            // Only a strictly greater age drops the message; an age equal to the expiry is still
            // delivered.
            if (interval > sdkMsg.expiry) {
                timber.log.Timber.tag(TAG).d("The Message Has Expired, Drop it!%s", interval);
                return;
            }
            // 存储消息
            MessageModel messageModel = PushUtils.createMessage(sdkMsg.id, sdkMsg.expiry,
                    sdkMsg.payload, false);
            // Actions and delivery happen only after the save succeeds. If saving fails, the error
            // is logged and the message is neither acted on nor delivered.
            MessageStorage.getInstance()
                    .saveMessage(messageModel)
                    .subscribe(new Consumer<MessageModel>() {
                        @Override
                        public void accept(MessageModel messageModel) throws Exception {
                            timber.log.Timber.tag(TAG).d(String.format("Messaged Saved: %s", messageModel.id));
                            // Actions run before app delivery. sendLocalAction catches its own
                            // failures, so a bad action never blocks delivery.
                            if (sdkMsg.action != null && !"".equals(sdkMsg.action)) {
                                sendLocalAction(sdkMsg.id, sdkMsg.payload, sdkMsg.action);
                            }
                            wakeAndDeliverMessage(messageModel.id, messageModel.content, messageModel.expiry);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            timber.log.Timber.tag(TAG).d(throwable.getMessage());
                        }
                    });
        }
    }

    /**
     * Creates a fresh callback instance for each click; with no callback class loaded the click is
     * only logged.
     */
    public void notifyNotificationClick(String string) {
        if (hasPushCallback()) {
            timber.log.Timber.tag(TAG).d("do notification click by push callback");
            createPushCallback().onPushNotificationClick(context, string);
        } else {
            timber.log.Timber.tag(TAG).d("do notification click fail");
        }
    }

    /**
     * Order of preference: callback class, then intent service, then local broadcast. A new
     * callback instance is created per call, so instance fields do not persist between messages.
     */
    public void dispatchMessage(Message message) {
        if (hasPushCallback()) {
            timber.log.Timber.tag(TAG).d("do send message by push callback");
            createPushCallback().doSendMessage(context, message);
        } else if (hasIntentService()) {
            timber.log.Timber.tag(TAG).d("do send message by intent service");
            startIntentService(message);
        } else {
            timber.log.Timber.tag(TAG).d("do send message by broadcast");
            sendBroadcastMessage(message);
        }
    }

    /**
     * Wraps a stored row into the same message form used for live deliveries.
     */
    private void deliverStoredMessage(MessageModel messageModel) {
        StringMessage msg = new StringMessage(messageModel.id, messageModel.content, messageModel.expiry);
        sendMessageToClient(msg);
    }

    /**
     * The intent service and broadcast paths copy only the Bundle, so the what value 3 reaches the
     * app only through the callback path.
     */
    private void sendMessageToClient(StringMessage msg) {
        Message message = Message.obtain(null, 3);
        Bundle data = new Bundle();
        data.putInt("brisatix.push.action", 10001);
        data.putString("messageId", msg.getMessageId());
        data.putLong("expiry", msg.getExpiry());
        data.putString("payload", msg.getContent());
        message.setData(data);
        dispatchMessage(message);
    }

    /**
     * Needs both messengers. replyTo lets the service answer on the local messenger.
     */
    private void replyHandshake() {
        if (messenger == null || serviceMessenger == null) {
            return;
        }
        Message message = Message.obtain(null, 6);
        message.replyTo = messenger;
        sendToServiceMessenger(message);
    }

    /**
     * The lock has no timeout. Its release relies on the delayed post in wakeAndDeliverMessage or
     * on destroy, and errors are printed rather than thrown.
     */
    private void acquireWakeLock(int flags) {
        try {
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);   //找到电源管理相关的服务
                wakeLock = pm.newWakeLock(flags, TAG);     //获取PowerManager.WakeLock对象,最后的是LogCat里用的Tag
                if (wakeLock != null) {
                    wakeLock.acquire();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs an accessible no-argument constructor; any reflection failure is logged and yields
     * null.
     */
    private PushCallback createPushCallback() {

        try {
            return pushCallbackClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            timber.log.Timber.tag(TAG).e(e, "initializePushCallback: ");
            return null;
        }
    }

    private boolean hasIntentService() {
        return intentServiceClass != null;
    }

    private boolean hasPushCallback() {
        return pushCallbackClass != null;
    }

    private void logError(Throwable error) {
        slsLogger.logError(error);
    }

    /**
     * The HTTP call runs on the io scheduler and its result on the main thread. The clock offset
     * is stored before the id check, so it updates even when no id comes back. Example: server
     * time 1,000,500 and local 1,000,000 store 500.
     */
    private void registerClient(final InitCallback callback) {
        String deviceId = DeviceIdHelper.getDeviceUuid(context);
        BrisatixPushHttpApi.getInstance(context.getApplicationContext())
                .registerClientId(deviceId, "ANDROID", Build.VERSION.RELEASE, "2.2.4")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        (ClientIdResponse response) -> {
                            if (response != null && response.data != null) {
                                try {
                                    timeIntervalStore.setValue(response.data.current_time - System.currentTimeMillis());

                                    if (!TextUtils.isEmpty(response.data.client_id)) {
                                        clientIdStore.setValue(response.data.client_id);
                                        sendClientId(response.data.client_id);
                                        startClientIdTimer();
                                        bindChannels();
                                    }
                                } finally {
                                    // In finally, so the callback runs whenever data was present,
                                    // even if storing or binding throws. It does not run for a
                                    // null response, null data or a network error.
                                    if (callback != null) {
                                        callback.onFinish();
                                    }
                                }
                            } else if (response != null) {
                                timber.log.Timber.tag(TAG).d(response.msg);
                            }
                        },
                        error -> {
                            error.printStackTrace();
                            logError(error);
                        }, () -> timber.log.Timber.tag(TAG).d("Register Complete")
                );
    }

    /**
     * Ticks at once and then every 5 s, but only once a server id exists and the queue is
     * non-empty. Each tick re-emits the whole queue, and distinct keeps each client id to one
     * emission per subscription. Example: queue [a, b] emits a and b; the next tick emits nothing;
     * adding c emits only c.
     */
    private Observable<ClientIdBindRequest> bindRequestsFlow() {
        return Observable.interval(0, 5, TimeUnit.SECONDS)
                .filter(value -> !TextUtils.isEmpty(clientIdStore.getValue(null)) && bindRequests.size() > 0)
                .flatMap(value -> Observable.fromIterable(bindRequests))
                .distinct(ClientIdBindRequest::getClientId);
    }

    /**
     * Disposing and resubscribing resets distinct's memory, so every queued id is bound again, as
     * happens after re-registration.
     */
    private void bindChannels() {
        if (bindChannelsDisposable != null && !bindChannelsDisposable.isDisposed()) {
            bindChannelsDisposable.dispose();
        }
        bindChannelsDisposable = bindRequestsFlow()
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe((ClientIdBindRequest request) -> {
                    BrisatixPushHttpApi.getInstance(context.getApplicationContext()).bindChannel(clientIdStore.getValue(null),
                            request.getChannel().name(),
                            request.getClientId())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(response -> {
                                // Code "10000" counts as success and announces the channel. A "no
                                // device found" message clears the stored id and registers again,
                                // only once per process.
                                if ("10000".equals(response.code)) {
                                    PushChannel channel = request.getChannel();
                                    String clientId = request.getClientId();
                                    timber.log.Timber.tag(TAG).d("initPush complete");
                                    notifyChannelReady(clientId, channel);
                                } else if ("no device found".equals(response.msg) && !PushMessageManager.noDeviceFound) {
                                    PushMessageManager.noDeviceFound = true;
                                    clientIdStore.setValue(null);
                                    registerClient(null);
                                }
                            }, error -> logError(error));
                });
    }

    /**
     * ContextCompat uses startForegroundService on API 26 and up, so the target service must call
     * startForeground soon after it starts.
     */
    private void startIntentService(Message message) {
        Intent intent = new Intent(context, intentServiceClass);
        intent.putExtras(message.getData());
        ContextCompat.startForegroundService(context, intent);
    }

    private void loadIntentService() {
        loadIntentServiceClass(intentServiceStore.getValue(null));
    }

    /**
     * Loads the job class first, because the component name needs it. The job uses id 1000 and a
     * zero override deadline so it may run at once.
     */
    private void initJobService() {
        loadJobIntentServiceClass(jobIntentServiceStore.getValue(null));
        jobInfo = new JobInfo.Builder(1000, new ComponentName(context, jobIntentServiceClass))
                .setOverrideDeadline(0)
                .build();
        jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    private void loadPushCallback() {
        loadPushCallbackClass(pushCallbackStore.getValue(null));
    }

    /**
     * The action string ends with the app id, and LocalBroadcastManager reaches only receivers
     * registered in this process.
     */
    private void sendBroadcastMessage(Message message) {
        Intent intent = new Intent();

        intent.setAction("com.brisatix.pushservice.pushsdk.action." + PushUtils.getMetaData(context, "WOSAIPUSH_APPID"));
        intent.putExtras(message.getData());

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Runs on each clientIdTimer tick. On Xiaomi-brand devices the Xiaomi channel is reported
     * running without checking. MQTT restarts have no cap. Huawei and xinge are always reported
     * stopped.
     */
    private void reportServiceStatus() {
        StringBuffer sb = new StringBuffer();
        boolean getui = false, xiaomi = false, mqtt = false;
        if (getuiEnabled.getValue(false)) {
            if (PushUtils.isServiceRunning(context, BrisatixGetuiService.class, true)) {
                getui = true;
                getuiRetryCount = 0;
            } else if (getuiRetryCount < 10) {
                com.brisatix.pushservice.pushsdk.service.GetuiPushService.getInstance(context);
                getuiRetryCount++;
            }
        }
        if (xiaomiEnabled.getValue(false)) {
            if (Build.BRAND.equalsIgnoreCase("xiaomi")) {
                xiaomi = true;
            } else {
                if (PushUtils.isServiceRunning(context, MessageHandleService.class, true) ||
                        PushUtils.isServiceRunning(context, XMPushService.class, true)) {
                    xiaomi = true;
                    xiaomiRetryCount = 0;
                } else if (xiaomiRetryCount < 10) {
                    XiaomiPushService.getInstance(context);
                    xiaomiRetryCount++;
                }
            }
        }
        if (mqttEnabled.getValue(false)) {
            if (PushUtils.isServiceRunning(context, BrisatixMqttService.class, true)) {
                mqtt = true;
            } else {
                startMqtt(messenger);
            }
        }
        if (getui) {
            sb.append("getui: running, ");
        } else {
            sb.append("getui: stop, ");
        }
        if (xiaomi) {
            sb.append("xiaomi: running, ");
        } else {
            sb.append("xiaomi: stop, ");
        }
        sb.append("huawei: stop, ");
        if (mqtt) {
            sb.append("mqtt: running, ");
        } else {
            sb.append("mqtt: stop, ");
        }
        sb.append("xinge: stop");
        timber.log.Timber.tag(TAG).d("push service status: " + sb.toString());
    }

    /**
     * Returns if the MQTT user id or password is empty. Otherwise it builds a new connection,
     * replacing mqttClient, and binds the service.
     */
    private void startMqtt(Messenger messenger) {
        String mqttUserId = com.brisatix.pushservice.mqtt.utils.Config.getUserId(context);
        String mqttPassword = com.brisatix.pushservice.mqtt.utils.Config.getPassword(context);
        if (TextUtils.isEmpty(mqttUserId) || TextUtils.isEmpty(mqttPassword)) {
            return;
        }
        timber.log.Timber.tag(TAG).d("startMqtt:%s", Thread.currentThread());
        mqttClient = new MqttServiceConnection(context.getApplicationContext(), messenger, BrisatixMqttService.class);

        mqttClient.bindService(null);
    }

    /**
     * Posts what 6 to the local messenger; nothing is sent if none is set.
     */
    private void sendPing() {
        sendToMessenger(Message.obtain(null, 6));
    }

    private void sendToMessenger(Message message) {
        if (messenger == null) {
            return;
        }
        try {
            messenger.send(message);
        } catch (RemoteException e) {
            timber.log.Timber.tag(TAG).e("send inter-process message fail");
        }
    }

    /**
     * Returns if a timer is live, so repeated bootstraps start only one. The first tick comes
     * after 5 s, then every 5 s on the main thread.
     */
    private void startClientIdTimer() {
        if (null != clientIdTimer && !clientIdTimer.isDisposed()) {
            return;
        }
        clientIdTimer = Observable.interval(5, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Long>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        reportServiceStatus();
                    }

                    @Override
                    public void onError(Throwable error) {

                    }
                });
    }

    /**
     * Pushes the stored trace id (or "<unset>") into the logger.
     */
    private void setTraceId() {
        slsLogger.setTraceId(traceIdStore.getValue("<unset>"));
        timber.log.Timber.tag(TAG).d("set traceId %s", traceIdStore.getValue("<unset>"));
    }

    /**
     * Posts what 5 to the local messenger. For MQTT in the awakened state it then sends config,
     * which needs mqttClient to have been built by startMqtt.
     */
    private void notifyChannelReady(String clientId, PushChannel pushChannel) {
        Message message = Message.obtain(null, 5);
        Bundle bundle = new Bundle();
        bundle.putInt("brisatix.push.action", 10003);
        bundle.putString("clientId", clientId);
        bundle.putString("channel", pushChannel.name());
        message.setData(bundle);
        sendToMessenger(message);
        if (isAwaken && PushChannel.MQTT.equals(pushChannel)) {
            connectMqtt();
        }
    }

    /**
     * The password travels as a char array in the bundle, together with the name of a transformer
     * class for the service to use.
     */
    private void connectMqtt() {
        String mqttUserId = com.brisatix.pushservice.mqtt.utils.Config.getUserId(context);
        String mqttPassword = com.brisatix.pushservice.mqtt.utils.Config.getPassword(context);

        mqttClient.setCustomConfig(
                com.brisatix.pushservice.mqtt.utils.Config.getServerUri(context),
                mqttUserId,
                mqttPassword
        );
        Bundle bundle = new Bundle();
        bundle.putString("t_class", "com.brisatix.pushservice.pushsdk.utils.ProtobufTransformer");
        bundle.putString("server_user_id", mqttUserId);
        bundle.putCharArray("server_password", mqttPassword.toCharArray());
        mqttClient.sendConfig(bundle);
    }

    /**
     * Actions that ran before an exception stay done. The exception is logged and the method
     * returns false.
     */
    private boolean sendLocalAction(String msgId, String msgContent, String actionUri) {
        timber.log.Timber.tag(TAG).d("recv action: %s", actionUri);
        try {
            ActionParser actionParser = new ActionParser(msgId, msgContent, actionUri);
            actionParser.parse();
            actionParser.forEachAction(action -> action.execute(context.getApplicationContext()));
        } catch (Exception e) {
            timber.log.Timber.tag(TAG).e(e);
            return false;
        }
        return true;
    }

    /**
     * The message is delivered first. If the screen is off, a wake lock that wakes the device is
     * held for 5 s.
     */
    private void wakeAndDeliverMessage(String messageId, String messageContent, Long expiry) {
        StringMessage msg = new AbstractMessageHandler<StringMessage>() {
        }.transferMessage(messageId, messageContent, expiry);
        sendMessageToClient(msg);
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Interactive state is checked on API 20 and up; older versions use isScreenOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            timber.log.Timber.tag(TAG).d("power isInteractive: %s", powerManager.isInteractive());
            if (!powerManager.isInteractive()) {
                // Since acquireWakeLock skips while a lock is held, a second message within 5 s
                // does not extend it. The first release timer still ends it.
                acquireWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        releaseWakeLock();
                    }
                }, 5000);
            }
        } else {
            timber.log.Timber.tag(TAG).d("power isScreenOn: %s", powerManager.isScreenOn());
            if (!powerManager.isScreenOn()) {
                acquireWakeLock(0x80 | PowerManager.ACQUIRE_CAUSES_WAKEUP);
                // This Handler is bound to the calling thread's looper, which callers here provide
                // by running on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        releaseWakeLock();
                    }
                }, 5000);
            }
        }
    }

    /**
     * Also changes the target of sendToMessenger, the replyTo in replyHandshake and what later
     * startMqtt calls receive.
     */
    public void setMessenger(Messenger messenger) {
        this.messenger = messenger;
    }

    /**
     * The field is cleared only after release returns. If release throws, the old lock reference
     * stays set.
     */
    private void releaseWakeLock() {
        try {
            if (wakeLock != null) {
                wakeLock.release();
            }
            wakeLock = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 until a registration response has stored an offset.
     */
    public long getTimeInterval() {
        return timeIntervalStore.getValue(0L);
    }

    /**
     * Applies the fields to the logger now and persists them for the next initConfig.
     */
    public void setExtraLogs(Map<String, String> data) {
        slsLogger.putExtraLogs(data);
        extraLogsStore.setValue(JSON.toJSONString(data));
    }

    public void setHuaweiEnabled(boolean enabled) {
        huaweiEnabled.setValue(enabled);
    }

    /**
     * Takes effect on the next reportServiceStatus tick, which reads the stored flag.
     */
    public void setGetuiEnabled(boolean enabled) {
        getuiEnabled.setValue(enabled);
    }

    public void setXiaomiEnabled(boolean enabled) {
        xiaomiEnabled.setValue(enabled);
    }

    public void setMqttEnabled(boolean enabled) {
        mqttEnabled.setValue(enabled);
    }

    public Messenger getServiceMessenger() {
        return serviceMessenger;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    /**
     * Run by bootstrap: synchronously when an id is cached, otherwise on the main thread after
     * registration returns data.
     */
    public interface InitCallback {
        void onFinish();
    }

}
