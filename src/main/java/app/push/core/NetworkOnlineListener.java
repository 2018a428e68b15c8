/*
 * Reacts to a stream of network-state values. The first true value re-bootstraps the manager's
 * push message manager with a null argument, asks the current connection to reconnect if there is
 * one, and then disposes this observer, so later values are ignored. False values are only logged.
 */
package app.push.core;

import com.brisatix.pushservice.pushsdk.api.BrisatixPushManager;

import timber.log.Timber;

import io.reactivex.observers.DisposableObserver;

public class NetworkOnlineListener extends DisposableObserver {
    public final BrisatixPushManager manager;

    public NetworkOnlineListener(BrisatixPushManager manager) {
        this.manager = manager;
    }

    @Override
    public void onNext(Object online) {
        // Each emitted item is cast to Boolean, so an item of any other type throws
        // ClassCastException here.
        handleNetworkChange((Boolean) online);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    public void handleNetworkChange(Boolean online) {
        Timber.tag(BrisatixPushManager.TAG).d("network online: " + online);
        if (online) {
            this.manager.pushMessageManager.bootstrap(null);
            // reset connection
            if (this.manager.conn != null) {
                this.manager.conn.reconnect();
            }
            dispose();
        }
    }
}
