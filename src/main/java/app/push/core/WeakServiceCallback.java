/*
 * Holds its host only through a weak reference, so a pending push-init callback does not keep the
 * host alive. onServiceReady passes the ready context to the subclass's handleReady only while the
 * host is still reachable; once the host has been collected, the call is dropped without notice.
 */
package app.push.core;

import com.brisatix.pushservice.pushsdk.api.PushInitCallback;
import com.brisatix.pushservice.pushsdk.api.BrisatixPushContextual;

import java.lang.ref.WeakReference;

public abstract class WeakServiceCallback<T> implements PushInitCallback {
    public final WeakReference<T> reference;

    public WeakServiceCallback(T host) {
        reference = new WeakReference<>(host);
    }

    @Override
    public final void onServiceReady(BrisatixPushContextual brisatixPushContextual) {
        T host = reference.get();
        if (host != null) {
            handleReady(brisatixPushContextual, host);
        }
    }

    public abstract void handleReady(BrisatixPushContextual contextual, T host);
}
