package com.brisatix.pushservice.mqtt;

import java.util.concurrent.atomic.AtomicBoolean;

import l.a.a.a.d;
import l.a.a.a.e;
import l.a.a.a.f;

public class ConnectionStateMachine {

    public enum ConnectionState implements e {
        CONNECTED,
        DISCONNECTED,
        TERMINATED
    }

    public enum ConnectionEvent implements l.a.a.a.c {
        connection_established,
        connection_lost,
        connection_reestablished,
        connection_reconnect_fail,
        connectivity_change,
        terminate
    }

    public static final String LOG_TAG = "c";
    /**
     * Static, so only one flow runs per process; start() and terminate() must alternate.
     */
    public static final AtomicBoolean started = new AtomicBoolean(false);

    /**
     * connection_reconnect_fail and connectivity_change appear in no transition;
     * MqttConnectionManager.handleEvent handles them.
     */
    public static final l.a.a.a.b<MqttConnectionManager> stateMachine = d.a(ConnectionState.DISCONNECTED)
            .d(d.b(ConnectionEvent.connection_established)
                    .b(ConnectionState.CONNECTED)
                    .h(d.b(ConnectionEvent.connection_lost)
                                    .b(ConnectionState.DISCONNECTED),
                            d.b(ConnectionEvent.terminate)
                                    .a(ConnectionState.TERMINATED)),
                    d.b(ConnectionEvent.connection_reestablished)
                            .b(ConnectionState.CONNECTED),
                    d.b(ConnectionEvent.terminate)
                            .a(ConnectionState.TERMINATED));

    static {
        // Tied to CONNECTED, so both the first connection and every reconnect restore all recorded
        // topics.
        stateMachine.h(new f())
                .w(ConnectionState.CONNECTED, context -> ((MqttConnectionManager) context).resubscribeAll())
                .z(ConnectionEvent.connection_lost, context -> {
                    e0.a.b.q(LOG_TAG).a("lost connection, do reconnect after %s ms",
                            String.valueOf(MqttConnectionManager.getCurrentDelay()));
                    // A lost connection first retries after a fixed 500 ms; growing delays apply
                    // only after reconnects fail.
                    context.scheduleQuickReconnect();
                }).z(ConnectionEvent.connection_reestablished, context -> {
                    e0.a.b.q(LOG_TAG).a("connection reestablished");
                    // A successful reconnect restarts the backoff at 500 ms.
                    MqttConnectionManager.resetDelay();
                }).B((state, context) -> {
                    e0.a.b.q(LOG_TAG).a("flow finish");
                    // started is cleared before disconnecting, so a later start() can run the flow
                    // again.
                    terminate();
                    context.disconnect();
                });
    }

    /**
     * Throws when the flow was never started or was already terminated.
     */
    public static void terminate() {
        if (!started.compareAndSet(true, false)) {
            throw new IllegalStateException("cannot terminate before start");
        }
    }

    /**
     * A start while already running is silently ignored.
     */
    public static void start(MqttConnectionManager ctx) {
        if (started.compareAndSet(false, true)) {
            stateMachine.r(true, ctx);
        }
    }
}
