package com.brisatix.pushservice.mqtt;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import app.mqtt.service.NetworkChangeReceiver;
import timber.log.Timber;

/**
 * The bound service that keeps the MQTT push connection. Clients talk to it through Messengers
 * (see {@code MqttServiceConnection}):
 * <ul>
 * <li>1 init, 2 register: replyTo becomes the client messenger;</li>
 * <li>3 config: connect with server_host, server_user_id, server_password (char[]) and t_class,
 * the {@code ByteTransformer} that turns payloads into messages;</li>
 * <li>4 disconnect, 6 ping (answered with 6), 9 resume (reconnect if needed).</li>
 * </ul>
 * Received messages go to the client as what = {@link #MSG_PUSH} with the message under
 * {@link #KEY_MESSAGE}; connection events come from {@link MqttConnectionManager}.
 *
 * @param <T> the message type the transformer produces
 */
public abstract class BrisatixBaseMqttService<T> extends Service {

    public static final int MSG_INIT = 1;
    public static final int MSG_REGISTER = 2;
    public static final int MSG_CONFIG = 3;
    public static final int MSG_DISCONNECT = 4;
    public static final int MSG_PUSH = 5;
    public static final int MSG_PING = 6;
    public static final int MSG_RESUME = 9;
    public static final String KEY_MESSAGE = "mqtt_message";
    /** Topic prefix; the client subscribes to prefix + its user id. */
    public static final String TOPIC_PREFIX = "brisatix/push/";

    private static final String TAG = "BrisatixMqttService";

    /** Where messages and connection events go; set by init, register and config. */
    public volatile Messenger clientMessenger;
    public MqttConnectionManager<T> connectionManager;

    private final Messenger messenger = new Messenger(new IncomingHandler(this));
    private NetworkChangeReceiver networkReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (networkReceiver != null) {
            try {
                unregisterReceiver(networkReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            networkReceiver = null;
        }
        if (connectionManager != null) {
            connectionManager.stop();
            connectionManager.disconnect();
            connectionManager = null;
        }
        super.onDestroy();
    }

    /** Called by the network receiver: reconnects when the connection is down. */
    public void onNetworkChanged() {
        MqttConnectionManager<T> manager = connectionManager;
        if (manager != null) {
            manager.handleEvent(ConnectionStateMachine.ConnectionEvent.connectivity_change);
        }
    }

    /** Sends a received message to the client. */
    public void replyMessage(T message) {
        Messenger client = clientMessenger;
        if (client == null || message == null) {
            Timber.tag(TAG).w("no client for message %s", message);
            return;
        }
        Message msg = Message.obtain(null, MSG_PUSH);
        Bundle data = new Bundle();
        if (message instanceof Parcelable) {
            data.putParcelable(KEY_MESSAGE, (Parcelable) message);
        } else if (message instanceof Serializable) {
            data.putSerializable(KEY_MESSAGE, (Serializable) message);
        } else {
            data.putString(KEY_MESSAGE, message.toString());
        }
        msg.setData(data);
        try {
            client.send(msg);
        } catch (RemoteException e) {
            Timber.tag(TAG).e(e, "client gone");
            clientMessenger = null;
        }
    }

    /** Connects to the broker of the config message, replacing any earlier connection. */
    protected void connect(Bundle config) {
        String serverHost = config.getString("server_host");
        String userId = config.getString("server_user_id");
        char[] password = config.getCharArray("server_password");
        String transformer = config.getString("t_class");
        if (TextUtils.isEmpty(serverHost) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(transformer)) {
            Timber.tag(TAG).w("incomplete mqtt config");
            return;
        }
        if (connectionManager != null) {
            connectionManager.stop();
            connectionManager.disconnect();
        }
        connectionManager = new MqttConnectionManager<>(this, serverHost, userId, transformer);
        // The connection's state flow (subscriptions on connect, reconnects) runs per manager.
        ConnectionStateMachine.start(connectionManager);
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName(userId);
        if (password != null) {
            options.setPassword(password);
        }
        options.setCleanSession(false);
        options.setAutomaticReconnect(false);
        options.setKeepAliveInterval(275);
        options.setConnectionTimeout(30);
        connectionManager.subscribeChannel(TOPIC_PREFIX + userId, null);
        connectionManager.connect(options);
    }

    private void handle(Message msg) {
        switch (msg.what) {
            case MSG_INIT:
            case MSG_REGISTER:
                if (msg.replyTo != null) {
                    clientMessenger = msg.replyTo;
                }
                break;
            case MSG_CONFIG:
                if (msg.replyTo != null) {
                    clientMessenger = msg.replyTo;
                }
                connect(msg.getData());
                break;
            case MSG_DISCONNECT:
                if (connectionManager != null) {
                    connectionManager.disconnect();
                }
                break;
            case MSG_PING:
                Messenger client = msg.replyTo != null ? msg.replyTo : clientMessenger;
                if (client != null) {
                    try {
                        client.send(Message.obtain(null, MSG_PING));
                    } catch (RemoteException e) {
                        Timber.tag(TAG).e(e);
                    }
                }
                break;
            case MSG_RESUME:
                onNetworkChanged();
                break;
            default:
                Timber.tag(TAG).d("unknown message %d", msg.what);
        }
    }

    private static final class IncomingHandler extends Handler {
        private final WeakReference<BrisatixBaseMqttService<?>> serviceRef;

        IncomingHandler(BrisatixBaseMqttService<?> service) {
            super(Looper.getMainLooper());
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            BrisatixBaseMqttService<?> service = serviceRef.get();
            if (service != null) {
                service.handle(msg);
            }
        }
    }
}
