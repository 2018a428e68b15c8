package com.brisatix.pushservice.mqtt;

import org.eclipse.paho.client.mqttv3.MqttPingSender;
import org.eclipse.paho.client.mqttv3.internal.ClientComms;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Keep-alive ping sender of the MQTT connection, one per process. It keeps the client's comms so
 * that MqttConnectionManager can shorten the keep-alive interval when the network drops.
 */
public class HeartbeatMaintainer implements MqttPingSender {

    private static final HeartbeatMaintainer INSTANCE = new HeartbeatMaintainer();

    private volatile ClientComms comms;
    private Timer timer;

    public static HeartbeatMaintainer getInstance() {
        return INSTANCE;
    }

    /** The comms of the client this sender pings for; null until the client has initialised it. */
    public ClientComms getComms() {
        return comms;
    }

    @Override
    public void init(ClientComms comms) {
        if (comms == null) {
            throw new IllegalArgumentException("ClientComms cannot be null.");
        }
        this.comms = comms;
    }

    @Override
    public synchronized void start() {
        timer = new Timer("MQTT Ping", true);
        schedule(comms.getKeepAlive());
    }

    @Override
    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public synchronized void schedule(long delayInMilliseconds) {
        if (timer == null) {
            return;
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ClientComms current = comms;
                if (current != null) {
                    current.checkForActivity();
                }
            }
        }, delayInMilliseconds);
    }
}
