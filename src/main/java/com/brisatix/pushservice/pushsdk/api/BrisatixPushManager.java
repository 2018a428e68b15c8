package com.brisatix.pushservice.pushsdk.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.brisatix.pushservice.mqtt.BrisatixBaseMqttService;
import com.brisatix.pushservice.mqtt.IMqttConnectListener;
import com.brisatix.pushservice.mqtt.utils.Config;
import com.brisatix.pushservice.pushsdk.common.PushChannel;
import com.brisatix.pushservice.pushsdk.http.core.BrisatixHttpClient;
import com.brisatix.pushservice.pushsdk.service.BrisatixMqttService;
import com.brisatix.pushservice.pushsdk.service.GetuiPushService;
import com.brisatix.pushservice.pushsdk.service.XiaomiPushService;
import com.brisatix.pushservice.pushsdk.utils.ProtobufTransformer;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import app.mqtt.service.MqttServiceConnection;
import app.push.core.PushMessageManager;
import io.reactivex.observers.DisposableObserver;
import timber.log.Timber;

/**
 * Entry of the push SDK. Built with {@link #newBuilder()}: the channels to use (Getui, Xiaomi and
 * {@link MqttServiceConnection} for MQTT), trace id, server environment and extra log fields.
 * It sets up {@link PushMessageManager}, which registers the device and binds the channels'
 * client ids, starts the channels and reports to the {@link PushInitCallback}.
 */
public class BrisatixPushManager implements BrisatixPushContextual {

    public static final String TAG = "BrisatixPush";
    public static final String PUSH_SERVER_TEST = "https://push-test.service.example/";
    /** System property naming a push server to use instead of the environment's (e.g. a local test server). */
    public static final String PUSH_SERVER_PROPERTY = "rennevel.pushHost";

    private static Context appContext;

    public final Context context;
    public final PushMessageManager pushMessageManager;
    /** The MQTT channel; null until MQTT is started. */
    public volatile MqttChannel conn;

    private final Set<Class<?>> providers;
    private final Handler handler = new Handler(Looper.getMainLooper(), this::handleMessage);
    private final Messenger messenger = new Messenger(handler);
    private PushInitCallback callback;
    private IMqttConnectListener mqttConnectListener;
    private boolean logEnabled;
    private Lifecycle lifecycle;
    private final LifecycleEventObserver lifecycleObserver = (owner, event) -> {
        if (event == Lifecycle.Event.ON_DESTROY) {
            stopService();
        }
    };

    /** Remembers the application context for the SDK's parts. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    private BrisatixPushManager(Context context, Builder builder) {
        this.context = context.getApplicationContext();
        this.providers = Collections.unmodifiableSet(new LinkedHashSet<>(builder.providers));
        String customServer = System.getProperty(PUSH_SERVER_PROPERTY);
        BrisatixHttpClient.getInstance().setBaseUrl(customServer != null && !customServer.isEmpty() ? customServer
                : builder.serverEnv == 0 ? BrisatixHttpClient.DEFAULT_BASE_URL : PUSH_SERVER_TEST);
        pushMessageManager = PushMessageManager.getInstance();
        pushMessageManager.init(this.context, new Bundle());
        pushMessageManager.setMessenger(messenger);
        if (!TextUtils.isEmpty(builder.traceId)) {
            pushMessageManager.traceIdStore.setValue(builder.traceId);
            pushMessageManager.slsLogger.setTraceId(builder.traceId);
        }
        if (!builder.logs.isEmpty()) {
            pushMessageManager.setExtraLogs(builder.logs);
        }
        pushMessageManager.setGetuiEnabled(providers.contains(GetuiPushService.class));
        pushMessageManager.setXiaomiEnabled(providers.contains(XiaomiPushService.class));
        pushMessageManager.setMqttEnabled(providers.contains(MqttServiceConnection.class));
    }

    public Context getContext() {
        return context;
    }

    public BrisatixPushManager setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
        return this;
    }

    /** The app's receiver of messages and notification taps (created per event by class name). */
    public BrisatixPushManager registerPushCallback(Class<? extends PushCallback> callbackClass) {
        pushMessageManager.pushCallbackStore.setValue(callbackClass.getName());
        pushMessageManager.loadPushCallbackClass(callbackClass.getName());
        return this;
    }

    /** The service messages go to when no push callback is registered. */
    public BrisatixPushManager registerPushIntentService(Class<?> serviceClass) {
        pushMessageManager.intentServiceStore.setValue(serviceClass.getName());
        pushMessageManager.loadIntentServiceClass(serviceClass.getName());
        return this;
    }

    public BrisatixPushManager setCallback(PushInitCallback callback) {
        this.callback = callback;
        return this;
    }

    public BrisatixPushManager setMqttConnectListener(IMqttConnectListener listener) {
        this.mqttConnectListener = listener;
        return this;
    }

    /**
     * Starts the channels. The callback hears onServiceReady once the SDK's configuration is in
     * place; the SDK stops when the lifecycle is destroyed.
     */
    public void start(Lifecycle lifecycle) {
        if (lifecycle != null) {
            this.lifecycle = lifecycle;
            lifecycle.addObserver(lifecycleObserver);
        }
        if (providers.contains(GetuiPushService.class)) {
            GetuiPushService.getInstance(context);
        }
        if (providers.contains(XiaomiPushService.class)) {
            XiaomiPushService.getInstance(context);
        }
        if (providers.contains(MqttServiceConnection.class) && conn == null) {
            String userId = Config.getUserId(context);
            String password = Config.getPassword(context);
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(password)) {
                connectMqtt(null, Config.getServerUri(context), userId, password);
            }
        }
        PushMessageManager.initSubject.subscribe(new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean value) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                handler.post(() -> {
                    if (callback != null) {
                        callback.onServiceReady(BrisatixPushManager.this);
                    }
                });
                dispose();
            }
        });
    }

    /**
     * Connects the MQTT channel of the environment ("prod", "test", "dev") with the push client id
     * and the MQTT password the app's server gave out. The credentials are kept, so the channel
     * comes back on the next start.
     */
    public void startMqtt(String env, String clientId, String password) {
        Config.ConfigEnv configEnv = Config.ConfigEnv.from(env);
        Config.save(context, configEnv.serverUri(), clientId, password);
        pushMessageManager.setMqttEnabled(true);
        connectMqtt(configEnv, configEnv.serverUri(), clientId, password);
    }

    private void connectMqtt(Config.ConfigEnv env, String serverUri, String clientId, String password) {
        if (conn != null) {
            conn.stop();
        }
        MqttServiceConnection connection = new MqttServiceConnection(context, messenger, BrisatixMqttService.class);
        connection.setCustomConfig(env != null ? env : Config.ConfigEnv.PROD, serverUri, clientId);
        conn = new MqttChannel(connection, clientId, password);
        conn.connect();
    }

    /** Stops the channels and the SDK's timers. */
    public void stopService() {
        if (lifecycle != null) {
            // a lifecycle's observers change on the main thread, whichever thread stops the SDK
            final Lifecycle started = lifecycle;
            new Handler(Looper.getMainLooper()).post(() -> started.removeObserver(lifecycleObserver));
            lifecycle = null;
        }
        if (conn != null) {
            conn.stop();
            conn = null;
        }
        pushMessageManager.destroy();
    }

    public void setExtraLogs(Map<String, String> logs) {
        pushMessageManager.setExtraLogs(logs);
    }

    /** Server time minus local time, in milliseconds. */
    public long getTimeInterval() {
        return pushMessageManager.getTimeInterval();
    }

    private boolean handleMessage(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            case 3:
                notifyMqtt(0, data);
                return true;
            case 10:
                notifyMqtt(1, data);
                MqttChannel mqtt = conn;
                if (mqtt != null) {
                    Bundle cid = new Bundle();
                    cid.putInt("actionkey", 4);
                    cid.putString("channelKey", PushChannel.MQTT.name());
                    cid.putString("clientIdKey", mqtt.clientId);
                    pushMessageManager.init(context, cid);
                }
                return true;
            case 11:
                notifyMqtt(2, data);
                return true;
            case BrisatixBaseMqttService.MSG_PUSH:
                if (data.containsKey(BrisatixBaseMqttService.KEY_MESSAGE)) {
                    Bundle push = new Bundle();
                    push.putInt("actionkey", 3);
                    push.putString("channelKey", PushChannel.MQTT.name());
                    push.putString("pushmsgkey", String.valueOf(data.get(BrisatixBaseMqttService.KEY_MESSAGE)));
                    pushMessageManager.init(context, push);
                } else if (data.getInt("brisatix.push.action") == 10003 && callback != null) {
                    String channel = data.getString("channel");
                    try {
                        callback.onChannelReady(this, PushChannel.valueOf(channel), data.getString("clientId"));
                    } catch (IllegalArgumentException | NullPointerException e) {
                        Timber.tag(TAG).w("unknown channel %s", channel);
                    }
                }
                return true;
            default:
                if (logEnabled) {
                    Timber.tag(TAG).d("push message %d", msg.what);
                }
                return false;
        }
    }

    private void notifyMqtt(int kind, Bundle data) {
        String text = data.getString("connect_msg", "");
        if (logEnabled) {
            Timber.tag(TAG).d("mqtt: %s", text);
        }
        IMqttConnectListener listener = mqttConnectListener;
        if (listener == null) {
            return;
        }
        if (kind == 0) {
            listener.onConnect(text);
        } else if (kind == 1) {
            listener.onSuccess(text);
        } else {
            listener.onFailure(text);
        }
    }

    /** The bound MQTT service and the credentials it connects with. */
    public static class MqttChannel {
        public final MqttServiceConnection connection;
        public final String clientId;
        private final String password;

        MqttChannel(MqttServiceConnection connection, String clientId, String password) {
            this.connection = connection;
            this.clientId = clientId;
            this.password = password;
        }

        /** Binds the service and sends it the broker, credentials and message format. */
        void connect() {
            connection.bindService(ctx -> connection.sendConfig(config()));
        }

        /** Binds again if the service went away, else asks it to reconnect if needed. */
        public void reconnect() {
            connection.onResume();
        }

        void stop() {
            connection.stop();
        }

        private Bundle config() {
            Bundle bundle = new Bundle();
            bundle.putString("t_class", ProtobufTransformer.class.getName());
            bundle.putString("server_user_id", clientId);
            bundle.putCharArray("server_password", password == null ? new char[0] : password.toCharArray());
            return bundle;
        }
    }

    /** Settings of the push SDK before it is built. */
    public static class Builder {
        private String traceId;
        private final Set<Class<?>> providers = new LinkedHashSet<>();
        private int serverEnv;
        private final Map<String, String> logs = new HashMap<>();

        public Builder setTraceId(String traceId) {
            this.traceId = traceId;
            return this;
        }

        /** Channels to start: GetuiPushService, XiaomiPushService, MqttServiceConnection. */
        public Builder appendServiceProvider(Class<?>... providers) {
            if (providers != null) {
                Collections.addAll(this.providers, providers);
            }
            return this;
        }

        /** 0 production, otherwise the test push server. */
        public Builder setServerEnv(int serverEnv) {
            this.serverEnv = serverEnv;
            return this;
        }

        public Builder addLogs(Map<String, String> logs) {
            if (logs != null) {
                this.logs.putAll(logs);
            }
            return this;
        }

        public BrisatixPushManager build(Context context) {
            return new BrisatixPushManager(context, this);
        }
    }
}
