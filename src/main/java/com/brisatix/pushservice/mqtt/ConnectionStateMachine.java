/*
 * Defines the connection lifecycle as one static flow shared by all callers. From DISCONNECTED,
 * connection_established or connection_reestablished lead to CONNECTED, and connection_lost leads
 * back; terminate from either state finishes in TERMINATED. Handlers run synchronously: entering
 * CONNECTED resubscribes topics, a lost connection queues a quick reconnect, and reestablishing
 * resets the backoff. The final state clears the started flag and disconnects. start must run
 * before any event is fired.
 */
package com.brisatix.pushservice.mqtt;

import java.util.concurrent.atomic.AtomicBoolean;

import au.com.ds.ef.FlowBuilder;
import au.com.ds.ef.StateEnum;
import au.com.ds.ef.SyncExecutor;

public class ConnectionStateMachine {

    public enum ConnectionState implements StateEnum {
        CONNECTED,
        DISCONNECTED,
        TERMINATED
    }

    /**
     * connectivity_change and connection_reconnect_fail have no transition in the flow, so
     * MqttConnectionManager.handleEvent handles them itself instead of firing them.
     */
    public enum ConnectionEvent implements au.com.ds.ef.EventEnum {
        connection_established,
        connection_lost,
        connection_reestablished,
        connection_reconnect_fail,
        connectivity_change,
        terminate
    }

    public static final String LOG_TAG = "c";
    public static final AtomicBoolean started = new AtomicBoolean(false);

    public static final au.com.ds.ef.EasyFlow<MqttConnectionManager> stateMachine = FlowBuilder.from(ConnectionState.DISCONNECTED)
            .transit(FlowBuilder.on(ConnectionEvent.connection_established)
                    .to(ConnectionState.CONNECTED)
                    .transit(FlowBuilder.on(ConnectionEvent.connection_lost)
                                    .to(ConnectionState.DISCONNECTED),
                            FlowBuilder.on(ConnectionEvent.terminate)
                                    .finish(ConnectionState.TERMINATED)),
                    FlowBuilder.on(ConnectionEvent.connection_reestablished)
                            .to(ConnectionState.CONNECTED),
                    FlowBuilder.on(ConnectionEvent.terminate)
                            .finish(ConnectionState.TERMINATED));

    static {
        stateMachine.executor(new SyncExecutor())
                .whenEnter(ConnectionState.CONNECTED, context -> ((MqttConnectionManager) context).resubscribeAll())
                .whenEvent(ConnectionEvent.connection_lost, context -> {
                    timber.log.Timber.tag(LOG_TAG).d("lost connection, do reconnect after %s ms",
                            String.valueOf(MqttConnectionManager.getCurrentDelay()));
                    ((MqttConnectionManager) context).scheduleQuickReconnect();
                }).whenEvent(ConnectionEvent.connection_reestablished, context -> {
                    timber.log.Timber.tag(LOG_TAG).d("connection reestablished");
                    MqttConnectionManager.resetDelay();
                }).whenFinalState((state, context) -> {
                    timber.log.Timber.tag(LOG_TAG).d("flow finish");
                    terminate();
                    ((MqttConnectionManager) context).disconnect();
                });
    }

    /**
     * Called from the final-state handler and clears the flag so start can launch the flow again;
     * it throws if the flag is already clear.
     */
    public static void terminate() {
        if (!started.compareAndSet(true, false)) {
            throw new IllegalStateException("cannot terminate before start");
        }
    }

    public static void start(MqttConnectionManager ctx) {
        // compareAndSet lets only the first of concurrent callers start the flow; later calls are
        // ignored until terminate clears the flag.
        if (started.compareAndSet(false, true)) {
            stateMachine.start(true, ctx);
        }
    }
}
