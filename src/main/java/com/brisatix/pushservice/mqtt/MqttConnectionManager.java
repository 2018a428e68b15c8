/*
 * Drives one Paho Android client through the shared connection flow. connect stores the options,
 * starts a five-second internet poll and connects; success fires connection_established, so the
 * flow resubscribes every remembered topic. A lost connection reaches the flow through the client
 * callback, which queues a reconnect on the delayed-task runner. Each failed reconnect grows a
 * static backoff until success or a network change resets it, and an authentication failure
 * terminates the flow instead. Payloads are turned into T by a transformer loaded by class name
 * and handed to the service.
 */
package com.brisatix.pushservice.mqtt;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import au.com.ds.ef.StatefulContext;

import com.google.common.primitives.Ints;

import java.util.HashSet;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.mqtt.service.DelayedTaskRunner;
import app.mqtt.util.ByteTransformer;
import app.mqtt.util.NetworkProbe;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttException;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.internal.ClientComms;

public class MqttConnectionManager<T> extends StatefulContext {

    public static final String LOG_TAG = MqttConnectionManager.class.getSimpleName();

    /**
     * Both the starting backoff and the amount added per failed reconnect, in ms: with 500,
     * retries wait 1000, 1500, 2000 ms and so on.
     */
    public static long DELAY_STEP = 500L;

    /**
     * Static, so every manager instance shares one backoff value.
     */
    public static long currentDelay = DELAY_STEP;
    public final ByteTransformer<T> messageTransformer;
    public final BrisatixBaseMqttService<T> service;
    public final String serverUri;
    public String clientId;
    public MqttAndroidClient client;
    /**
     * subscribeChannel adds a topic even while offline, and resubscribeAll replays the whole set
     * on entering CONNECTED; only a confirmed unsubscribe removes a topic.
     */
    public final HashSet<String> subscribedTopics;
    public final DelayedTaskRunner<DelayedTask> reconnectQueue;
    public MqttConnectOptions connectOptions;
    /**
     * Taken from HeartbeatMaintainer on connect success; the network poll only touches it when it
     * is non-null.
     */
    public ClientComms listener;
    /**
     * Set by disconnect so that enqueueReconnect drops requests; connect clears it.
     */
    public final AtomicBoolean disconnecting = new AtomicBoolean(false);
    /**
     * Remembers that the poll already saw the network down, so each offline or online change is
     * acted on once rather than every five seconds.
     */
    public AtomicBoolean networkPaused = new AtomicBoolean(false);
    private Disposable networkPoll;

    /**
     * Loads the transformer through a no-arg constructor; any failure is logged and rethrown as a
     * RuntimeException, aborting construction. The reconnect runner is started with reconnect as
     * the handler for each due task.
     */
    public MqttConnectionManager(BrisatixBaseMqttService<T> service, String serverUri, String clientId,
            String transformerClazz) {
        try {
            messageTransformer = (ByteTransformer<T>) Class.forName(transformerClazz).newInstance();
        } catch (Exception e) {
            timber.log.Timber.e(e);
            throw new RuntimeException("transformer init fail");
        }
        this.service = service;
        this.serverUri = serverUri;
        this.clientId = clientId;
        this.subscribedTopics = new HashSet<>();
        this.reconnectQueue = new DelayedTaskRunner<>(null);
        this.reconnectQueue.start((context, task) -> reconnect(context, task));
        setupClient();
    }

    private void setupClient() {
        MqttCallback mqttCallback = new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                timber.log.Timber.tag(LOG_TAG).e(cause, "mqtt connection lost");
                // Routed through handleEvent to the flow, whose connection_lost handler queues the
                // quick reconnect; if the flow is not in CONNECTED, the event is rejected and
                // logged, and nothing is queued.
                handleEvent(ConnectionStateMachine.ConnectionEvent.connection_lost);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                if (message == null || message.getPayload() == null) {
                    return;
                }
                timber.log.Timber.tag(LOG_TAG).d("receive from topic %s", topic);
                if (messageTransformer != null) {
                    service.replyMessage(messageTransformer.transform(message.getPayload()));
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                // ignored
            }
        };

        // The served Paho service pings with its own AlarmPingSender; HeartbeatMaintainer is not
        // handed to it, so its comms stay null and the keep-alive tweaks below are skipped.
        client = new MqttAndroidClient(service, serverUri, clientId, null, MqttAndroidClient.Ack.AUTO_ACK);
        client.setCallback(mqttCallback);
    }

    /**
     * Clearing disconnecting re-enables reconnects. A failed first connect only reports code 11
     * and queues no retry.
     */
    public void connect(MqttConnectOptions options) {
        this.connectOptions = options;
        disconnecting.set(false);
        sendMessage(3, "connect");
        observeNetworkStatus();
        doConnect(new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                timber.log.Timber.i("connect success");
                listener = HeartbeatMaintainer.getInstance().getComms();
                handleEvent(ConnectionStateMachine.ConnectionEvent.connection_established);
                sendMessage(10, "connect success");
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                timber.log.Timber.tag(LOG_TAG).e(exception, "connect failed");
                sendMessage(11, "connect failed: " + exception.getMessage());
            }
        });
    }

    /**
     * Backoff path for connection_reconnect_fail: the delay is advanced before queuing, so from a
     * reset state the first retry waits 1000 ms and the next 1500 ms.
     */
    private void scheduleReconnect() {
        timber.log.Timber.tag(LOG_TAG).d("reconnect connection, do again after %s ms", String.valueOf(currentDelay));
        enqueueReconnect(advanceDelay(), TimeUnit.MILLISECONDS);
    }

    /**
     * Resets the backoff, then queues a 500 ms attempt only if the client reports that it is not
     * connected.
     */
    private void onNetworkChange() {
        timber.log.Timber.tag(LOG_TAG).d("network/status change, check connectivity");
        resetDelay();
        if (!isConnected()) {
            scheduleQuickReconnect();
        }
    }

    public static long advanceDelay() {
        currentDelay += DELAY_STEP;
        return currentDelay;
    }

    public static long getCurrentDelay() {
        return currentDelay;
    }

    /**
     * Disposing the earlier poll keeps repeated connect calls to a single poll. The first check
     * comes five seconds after subscribing, on the io scheduler.
     */
    private void observeNetworkStatus() {
        if (networkPoll != null) {
            networkPoll.dispose();
        }
        networkPoll = Observable.interval(5, TimeUnit.SECONDS)
                .map(new Function<Long, Boolean>() {
                    @Override
                    public Boolean apply(Long aLong) throws Exception {
                        return NetworkProbe.hasInternet();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        timber.log.Timber.tag(LOG_TAG).d("network online: " + aBoolean);
                        // On the first offline tick while connected, after 101 ms the keep-alive
                        // interval is set to 1 and an activity check is run at once, forcing an
                        // early keep-alive check instead of waiting out the normal interval.
                        if (!aBoolean) {
                            if (!networkPaused.get()) {
                                networkPaused.set(true);
                                if (isConnected()) {
                                    Observable.timer(101, TimeUnit.MILLISECONDS).subscribe(
                                            new Consumer<Long>() {
                                                @Override
                                                public void accept(Long aLong) throws Exception {
                                                    if (listener != null) {
                                                        listener.getClientState().setKeepAliveInterval(1L);
                                                        listener.checkForActivity();
                                                    }
                                                }
                                            });
                                }
                            }
                        } else {
                            // On the first online tick after an offline one, restores the
                            // keep-alive value 275000; no reconnect is triggered here.
                            if (networkPaused.get()) {
                                networkPaused.set(false);
                                if (listener != null) {
                                    listener.getClientState().setKeepAliveInterval(275000L);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * A null client or any exception from the client counts as not connected.
     */
    public boolean isConnected() {
        if (client != null) {
            try {
                return client.isConnected();
            } catch (Exception e) {
                // ignored
            }
        }
        return false;
    }

    public void resubscribeAll() {
        for (String topic : subscribedTopics) {
            subscribeChannel(topic, null);
        }
    }

    /**
     * Only the first call after connect disconnects and releases resources. If disconnect throws,
     * it is logged, unregisterResources is skipped, and the flag stays set, so reconnects remain
     * blocked.
     */
    public void disconnect() {
        try {
            if (disconnecting.compareAndSet(false, true)) {
                client.disconnect();
                client.unregisterResources();
            }
        } catch (MqttException e) {
            timber.log.Timber.tag(LOG_TAG).e(e, "disconnect failed");
        }
    }

    /**
     * Sends the client id and text to the service's clientMessenger as message 3 before an attempt
     * and 10 or 11 after success or failure; with no messenger registered, nothing is sent.
     */
    private void sendMessage(int what, String msg) {
        try {
            Message data = Message.obtain(null, what);
            Bundle bundle = new Bundle();
            bundle.putString("mqtt_clientId", clientId);
            bundle.putString("connect_msg", msg);
            data.setData(bundle);
            if (service.clientMessenger != null) {
                service.clientMessenger.send(data);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * A task that comes due after the link is back does nothing. Success fires
     * connection_reestablished, whose handler resets the backoff. On failure, an authentication
     * error terminates the flow, and any other error goes to scheduleReconnect for a longer wait.
     */
    private void reconnect(Context context, DelayedTask task) {
        if (isConnected()) {
            return;
        }
        sendMessage(3, "reconnect");
        doConnect(new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                timber.log.Timber.tag(LOG_TAG).d("reconnect succeed");
                handleEvent(ConnectionStateMachine.ConnectionEvent.connection_reestablished);
                sendMessage(10, "reconnect success");
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                timber.log.Timber.tag(LOG_TAG).d("reconnect failed");
                timber.log.Timber.tag(LOG_TAG).e(exception, "reconnect failed");
                sendMessage(11, "reconnect failed: " + exception.getMessage());
                if (exception instanceof MqttException
                        && ((MqttException) exception).getReasonCode()
                                == MqttException.REASON_CODE_FAILED_AUTHENTICATION) {
                    timber.log.Timber.tag(LOG_TAG).d("terminate mqtt due to authentication error");
                    handleEvent(ConnectionStateMachine.ConnectionEvent.terminate);
                } else {
                    handleEvent(ConnectionStateMachine.ConnectionEvent.connection_reconnect_fail);
                }
            }
        });
    }

    /**
     * Relies on the options stored by connect, so connect must precede any reconnect. A
     * synchronous MqttException is only logged; the listener is never called, so that attempt
     * queues no further retry.
     */
    private void doConnect(IMqttActionListener callback) {
        try {
            client.connect(connectOptions, null, callback);
        } catch (MqttException e) {
            timber.log.Timber.tag(LOG_TAG).e(e, "connect failed");
        }
    }

    /**
     * The topic stays remembered until the broker confirms, so after a failed unsubscribe it is
     * still replayed on the next resubscribe.
     */
    public void unsubscribeChannel(final String topic) {
        try {
            client.unsubscribe(topic, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    subscribedTopics.remove(topic);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    timber.log.Timber.tag(LOG_TAG).e(exception, "unsubscribe failed");
                }
            });
        } catch (MqttException e) {
            timber.log.Timber.tag(LOG_TAG).e("unsubscribe failed");
        }
    }

    /**
     * The topic is recorded first, and the HashSet keeps duplicates to one entry; the broker
     * subscribe at QoS 1, and so the callback, only happen while connected.
     */
    public void subscribeChannel(String topic, Runnable callback) {
        subscribedTopics.add(topic);
        if (client != null && client.isConnected()) {
            try {
                client.subscribe(topic, 1, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        timber.log.Timber.tag(LOG_TAG).d("subscribe %s success", topic);
                        if (callback != null) {
                            callback.run();
                        }
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        timber.log.Timber.tag(LOG_TAG).d("subscribe %s failed", topic);
                    }
                });
            } catch (MqttException e) {
                timber.log.Timber.tag(LOG_TAG).e(e, "subscribe failed");
            }
        }
    }

    /**
     * Afterwards, isConnected reports false and subscribeChannel only records topics.
     */
    public void resetClient() {
        this.client = null;
    }

    /**
     * Nothing is queued between disconnect and the next connect.
     */
    public void enqueueReconnect(long delay, TimeUnit unit) {
        if (!disconnecting.get()) {
            this.reconnectQueue.enqueue(DelayedTask.fromDelay(delay, unit));
        }
    }

    public void scheduleQuickReconnect() {
        enqueueReconnect(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Stops the runner and the poll, then fires terminate only while the flow runs, so the
     * final-state handler disconnects and clears the started flag.
     */
    public void stop() {
        if (reconnectQueue != null) {
            reconnectQueue.shutdown();
        }
        if (networkPoll != null) {
            networkPoll.dispose();
        }

        if(isRunning()){
            safeTrigger(ConnectionStateMachine.ConnectionEvent.terminate);
        }

    }

    public static void resetDelay() {
        currentDelay = DELAY_STEP;
    }

    /**
     * Reconnect request that becomes due at an absolute time in milliseconds.
     */
    public static final class DelayedTask implements Delayed {
        public long expiresAt;

        public DelayedTask(long expiresAt) {
            this.expiresAt = expiresAt;
        }

        public static DelayedTask fromDelay(long delay, TimeUnit unit) {
            final long expiresAt = System.currentTimeMillis() + unit.toMillis(delay);
            return new DelayedTask(expiresAt);
        }

        @Override
        public long getDelay(@NonNull TimeUnit unit) {
            // Negative once due; converting to coarser units truncates, e.g. 1500 ms left reads as
            // 1 second.
            return unit.convert(expiresAt - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }

        @Override
        public int compareTo(@NonNull Delayed o) {
            // Orders by due time, clamping the long difference into int range so a large gap
            // cannot flip the sign; comparing with any other Delayed type throws
            // ClassCastException.
            return Ints.saturatedCast(expiresAt - ((DelayedTask) o).expiresAt);
        }
    }

    /**
     * Fires the event on the state machine; false when the flow rejects it (not started, already
     * finished, or no transition for the event in the current state).
     */
    public boolean safeTrigger(ConnectionStateMachine.ConnectionEvent event) {
        try {
            trigger(event);
            return true;
        } catch (RuntimeException e) {
            timber.log.Timber.tag(LOG_TAG).w(e, "event %s rejected", event);
            return false;
        }
    }

    /**
     * The two events without flow transitions are handled directly; for all others the result is
     * false only when the flow rejects the event.
     */
    public boolean handleEvent(ConnectionStateMachine.ConnectionEvent event) {
        switch (event) {
            case connection_reconnect_fail:
                scheduleReconnect();
                return true;
            case connectivity_change:
                onNetworkChange();
                return true;
            default:
                return safeTrigger(event);
        }
    }
}
