/*
 * Binds to a given service class and exchanges Messenger messages with it. bind() requests the
 * binding. When the system delivers onServiceConnected, the service's Messenger is stored and the
 * configured connect message is sent. Every outgoing message carries replyTo, so the service can
 * answer through ReplyHandler. unbind() sends an unregister message first and then releases the
 * binding when bindService reported success.
 */
package app.notify;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class MessengerConnection implements ServiceConnection {
    public final Context context;
    public volatile boolean bound;
    public final Class<?> serviceClass;
    public Messenger replyMessenger;
    public Messenger serviceMessenger;
    public int connectMessageWhat;
    public MessengerConnection(Context context, Class<?> serviceClass, int connectMessageWhat) {
        this.context = context;
        this.replyMessenger = new Messenger(new ReplyHandler());
        this.serviceClass = serviceClass;
        this.connectMessageWhat = connectMessageWhat;
    }

    public void bind() {
        Intent intent = new Intent(context, serviceClass);
        // bindService returns false when the service cannot be bound; bound then stays false, so
        // unbind skips unbindService.
        bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    public Messenger getReplyMessenger() {
        return replyMessenger;
    }

    public Messenger getServiceMessenger() {
        return serviceMessenger;
    }

    /**
     * Messages are silently dropped until onServiceConnected has set serviceMessenger; a
     * RemoteException from a dead service process is printed, not rethrown.
     */
    public void sendMessage(int what) {
        if (replyMessenger == null || serviceMessenger == null) {
            return;
        }
        Message msg = Message.obtain(null, what);
        msg.replyTo = replyMessenger;
        try {
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void unbind() {
        // Unregister is sent before unbinding. bound is true once bindService succeeds, so unbinding
        // before the connection arrives still releases the binding.
        sendMessage(ServiceMessage.MSG_UNREGISTER);
        if (bound) {
            context.unbindService(this);
            bound = false;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // serviceMessenger is not cleared here, so the unregister goes to the old Messenger and
        // any failure is swallowed inside sendMessage.
        sendMessage(ServiceMessage.MSG_UNREGISTER);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        serviceMessenger = new Messenger(service);
        bound = true;
        sendMessage(connectMessageWhat);
    }

    /**
     * Created in the constructor with no Looper argument, so replies are handled on the thread
     * that built the connection.
     */
    public static class ReplyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    }
}
