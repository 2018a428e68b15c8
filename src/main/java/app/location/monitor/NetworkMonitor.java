/*
 * Tracks whether Wi-Fi is connected and, while it is, drives a repeating check on a Handler. start
 * registers a connectivity broadcast receiver and reads the Wi-Fi state once, and each later
 * broadcast re-reads it through checkNetworkState. On the change to connected, checkNetworkState
 * posts a CheckTask, which re-posts itself every CHECK_INTERVAL while connected and enabled stay
 * true and may start network locating and a ProbeThread. The flags connected, enabled and
 * checkScheduled are shared by the receiver, the task, pause/resume and stop, and checkScheduled
 * keeps at most one chain of tasks posted at a time.
 */
package app.location.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import app.location.core.LocationListener;
import app.location.core.LocationManager;
import app.location.core.ScheduledTask;
import app.location.core.ServiceConfig;

public class NetworkMonitor implements LocationListener, MonitorListener {
    /**
     * Shared instance, created on the first getInstance call.
     */
    public static NetworkMonitor instance;
    public boolean started;
    public NetworkMonitor.ConnectivityReceiver receiver = null;
    public boolean connected = false;
    public boolean registered = false;
    /**
     * True while a CheckTask chain is posted; cleared only when a run of that task decides not to
     * repost.
     */
    public boolean checkScheduled = false;
    public boolean enabled = true;
    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so every CheckTask
     * runs on that thread.
     */
    public final Handler handler = new Handler();

    public static NetworkMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkMonitor();
        }
        return instance;
    }

    private void checkNetworkState() {
        // If the lookup throws, including a null NetworkInfo, the exception is swallowed and
        // UNKNOWN counts as not connected.
        NetworkInfo.State state = NetworkInfo.State.UNKNOWN;

        try {
            ConnectivityManager manager = (ConnectivityManager)com.baidu.location.f.d().getSystemService("connectivity");
            state = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        } catch (Exception e) {
            ;
        }

        if(NetworkInfo.State.CONNECTED == state) {
            // Only the change to connected posts a task, and only when none is pending; repeated
            // CONNECTED broadcasts return here so no second chain starts.
            if(this.connected) {
                return;
            }

            this.connected = true;
            if(!this.checkScheduled) {
                this.handler.postDelayed(new NetworkMonitor.CheckTask(), ServiceConfig.CHECK_INTERVAL);
                this.checkScheduled = true;
            }
        } else {
            // Any state other than CONNECTED clears the flag, so a posted CheckTask stops
            // rescheduling on its next run.
            this.connected = false;
        }
    }

    @Override
    public void pause() {
        // Only the flag changes; a pending task sees it on its next run, clears checkScheduled and
        // ends the chain.
        this.enabled = false;
    }

    @Override
    public void resume() {
        // Resuming before start does nothing, and checkScheduled keeps a second chain from being
        // posted.
        if(!this.started) {
            return;
        }

        // This posts a task even when Wi-Fi is down; with connected false that task runs once,
        // does nothing and ends the chain.
        this.enabled = true;
        if(this.checkScheduled) {
            return;
        }

        this.handler.postDelayed(new NetworkMonitor.CheckTask(), ServiceConfig.CHECK_INTERVAL);
        this.checkScheduled = true;
    }

    public synchronized void start() {
        // Returns before anything is registered unless the external static flag is set, and
        // started stays false then.
        if (!com.baidu.location.f.g) {
            return;
        }
        if(this.started) {
            return;
        }

        try {
            this.receiver = new NetworkMonitor.ConnectivityReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            com.baidu.location.f.d().registerReceiver(this.receiver, filter);
            // Set before the state check so registerReceiver will not register the same receiver a
            // second time.
            this.registered = true;
            this.checkNetworkState();
        } catch (Exception e) {
            ;
        }

        // These are set even if registration threw, so a later start still returns early.
        this.enabled = true;
        this.started = true;
    }


    /**
     * Registers only while registered is false and, unlike start, neither checks nor sets started.
     */
    public void registerReceiver() {
        if(this.receiver == null) {
            this.receiver = new NetworkMonitor.ConnectivityReceiver();
        }

        try {
            if(!this.registered) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                com.baidu.location.f.d().registerReceiver(this.receiver, filter);
                this.checkNetworkState();
                this.registered = true;
            }
        } catch (Exception e) {
            ;
        }

    }

    public synchronized void stop() {
        if(!this.started) {
            return;
        }

        try {
            // Exceptions are swallowed, such as the one unregisterReceiver throws for a receiver
            // that is not registered.
            com.baidu.location.f.d().unregisterReceiver(this.receiver);
        } catch (Exception e) {
            ;
        }

        // Clearing enabled and connected makes any pending CheckTask end its chain on its next
        // run.
        this.enabled = false;
        this.started = false;
        this.connected = false;
        this.receiver = null;
    }

    public class CheckTask implements ScheduledTask, Runnable {
        public CheckTask() {
        }

        @Override
        public void run() {
            // A disabled run returns here without rescheduling and clears checkScheduled.
            if (!NetworkMonitor.this.enabled) {
                NetworkMonitor.this.checkScheduled = false;
                return;
            }

            // The probe needs Wi-Fi plus both external checks and runs on its own thread rather
            // than the handler thread.
            if (NetworkMonitor.this.connected && com.baidu.location.e.e.c().a() && com.baidu.location.c.d.B().x()) {
                new ProbeThread(this).start();
            }

            if(NetworkMonitor.this.connected && com.baidu.location.e.e.c().a()) {
                LocationManager.getInstance().startNetworkLocating();
            }

            // keep checking while Wi-Fi stays connected and monitoring is enabled
            boolean reschedule = NetworkMonitor.this.connected && NetworkMonitor.this.enabled;
            if(reschedule) {
                // The same task instance is reposted, so one object serves the whole chain.
                NetworkMonitor.this.handler.postDelayed(this, ServiceConfig.CHECK_INTERVAL);
                NetworkMonitor.this.checkScheduled = true;
            } else {
                NetworkMonitor.this.checkScheduled = false;
            }

        }
    }

    public class ConnectivityReceiver extends BroadcastReceiver {
        public ConnectivityReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are not used; each broadcast just re-reads the Wi-Fi state.
            if(context != null && NetworkMonitor.this.handler != null) {
                NetworkMonitor.this.checkNetworkState();
            }

        }
    }
}
