/*
 * Binds to a BrisatixBaseMqttService subclass and talks to it through Messengers. bindService
 * starts the binding. When the system delivers the binder, onServiceConnected wraps it in
 * serviceMessenger, marks the connection live, sends MSG_INIT with replyMessenger as the reply
 * address, and then tells the listener. Lifecycle callbacks drive the rest: onResume binds if no
 * binder is held and otherwise sends MSG_RESUME, and stop unbinds. One of the setters must build
 * config, and the service must be connected, before sendConfig is called, because it reads config
 * and serviceMessenger without checks.
 */
package app.mqtt.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.brisatix.pushservice.mqtt.BrisatixBaseMqttService;
import com.brisatix.pushservice.mqtt.utils.Config;

import app.mqtt.util.PushDatabase;
import o.e0.u.b.config.LifecycleListener;
import com.google.common.base.Preconditions;
import timber.log.Timber;

public class MqttServiceConnection implements ServiceConnection, LifecycleListener {

    public final static String TAG = MqttServiceConnection.class.getSimpleName();

    public final Context context;
    public final Messenger replyMessenger;
    public final Class<?> serviceClass;
    public volatile boolean connected;
    /** Set when bindService succeeds and cleared on unbind, whether or not the binder has arrived. */
    private volatile boolean bound;
    public Messenger serviceMessenger;
    public Config config;
    public ConnectionListener listener;

    public MqttServiceConnection(final Context context, final Messenger replyMessenger,
            final Class<?> serviceClass) {
        // Any class that is not BrisatixBaseMqttService or a subclass is rejected with an
        // IllegalArgumentException before any field is set.
        Preconditions.checkArgument(BrisatixBaseMqttService.class.isAssignableFrom(serviceClass));
        this.context = context;
        this.replyMessenger = replyMessenger;
        this.serviceClass = serviceClass;
    }

    public void connect() {
        bindService(null);
    }

    public void bindService(ConnectionListener listener) {
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra("key_access_token", "MQTT_TOKEN");
        // BIND_AUTO_CREATE creates the service if it is not running. bound is set only when the
        // system accepted the bind, so a refused bind leaves nothing to unbind later.
        if (context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            bound = true;
        }
        // A null listener keeps the previous one, which is how connect() rebinds without losing a
        // listener given earlier.
        if(listener != null) {
            this.listener = listener;
        }
    }

    public void setConfig(final Config config) {
        this.config = config;
    }

    public void setEnvConfig(Config.ConfigEnv env) {
        // The PushDatabase singleton is attached to the built Config, so every config from these
        // setters shares one database helper.
        config = Config.builder().env(env).build().withDatabase(PushDatabase.getInstance(context));
    }

    public void setCustomConfig(Config.ConfigEnv env, String serverHost, String userPasswordName) {
        config = Config.builder().env(env).serverHost(serverHost).userPasswordName(userPasswordName).build()
                .withDatabase(PushDatabase.getInstance(context));
    }

    /** A saved broker and user: the user id names the connection; the password stays in Config's store. */
    public void setCustomConfig(String serverHost, String userId, String password) {
        // The environment is fixed to PROD here, and the user id is passed on as userPasswordName.
        setCustomConfig(Config.ConfigEnv.PROD, serverHost, userId);
    }

    public void sendConfig(final Bundle bundle) {
        Preconditions.checkArgument(bundle != null);
        final Message message = Message.obtain(null, BrisatixBaseMqttService.MSG_CONFIG);
        message.replyTo = getReplyMessenger();
        // The server host from config is written into the caller's bundle, replacing any value
        // already under that key.
        bundle.putString("server_host", config.getServerHost());
        message.setData(bundle);
        try {
            getServiceMessenger().send(message);
        } catch (RemoteException e) {
            Timber.tag(TAG).e(e);
        }
    }

    private void sendDisconnectMessage() {
        final Message disconnect = Message.obtain(null, BrisatixBaseMqttService.MSG_DISCONNECT);
        try {
            getServiceMessenger().send(disconnect);
        } catch (RemoteException ignore) {
        }
    }

    private boolean isConnected() {
        return connected;
    }

    private void releaseConnection() {
        unbindIfConnected();
    }

    private void unbindIfConnected() {
        // Unbinds only when a bind was accepted, because unbinding a connection that was never
        // registered throws IllegalArgumentException; connected is cleared either way.
        if (bound) {
            context.unbindService(this);
            bound = false;
        }
        connected = false;
    }

    public Messenger getReplyMessenger() {
        return replyMessenger;
    }

    public Messenger getServiceMessenger() {
        return serviceMessenger;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Timber.tag(TAG).d("mqtt service connected");
        // Each connection replaces the messenger, so messages sent after a rebind go to the new
        // binder.
        serviceMessenger = new Messenger(service);
        connected = true;
        // MSG_INIT is sent before the listener runs, so it reaches the service ahead of anything
        // the listener sends through the same messenger.
        sendInit();
        if(listener != null) {
            listener.onConnected(context);
        }
    }

    /**
     * Called when the service process is lost. The messenger is dropped and the service is stopped
     * explicitly, while bound stays set, so the binding is still released by a later stop.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        Timber.tag(TAG).d("on service disconnected");
        serviceMessenger = null;
        connected = false;
        Intent intent = new Intent(context,serviceClass);
        context.stopService(intent);
    }

    @Override
    public void onResume() {
        // A lost or never-made connection is rebuilt by binding again; a live one only gets
        // MSG_RESUME.
        if (!isConnected()) {
            connect();
        } else {
            sendResume();
        }
    }

    @Override
    public void stop() {
        releaseConnection();
    }

    public void sendInit() {
        // Without a reply messenger, no init message is sent at all.
        if (replyMessenger == null) return;
        final Message init = Message.obtain(null, BrisatixBaseMqttService.MSG_INIT);
        init.replyTo = getReplyMessenger();
        try {
            serviceMessenger.send(init);
        } catch (RemoteException e) {
            Timber.tag(TAG).e(e);
        }
    }

    public void sendResume() {
        final Message resume = Message.obtain(null, BrisatixBaseMqttService.MSG_RESUME);
        try {
            getServiceMessenger().send(resume);
        } catch (RemoteException ignore) {
        }
    }

    private void registerClient() {
        if (replyMessenger == null) return;
        final Message register = Message.obtain(null, BrisatixBaseMqttService.MSG_REGISTER);
        register.replyTo = getReplyMessenger();
        try {
            serviceMessenger.send(register);
        } catch (RemoteException e) {
            Timber.tag(TAG).e(e);
        }
    }

    public interface ConnectionListener {
        void onConnected(Context context);
    }
}
