/*
 * Holds state and listener notification shared by fingerprint drivers: the listener, a main-thread
 * Handler, and attempt counters read by retryIfAllowed. notifyLockout and notifySuccess post their
 * listener call to the main thread and then stop authentication through cancelAuthenticate, while
 * notifyError, notifyException and notifyCancel call the listener at once on the current thread
 * and stop nothing. Listener error codes used here are 4, 10 and 15.
 */
package auth.fingerprint.driver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import auth.fingerprint.AuthListener;
import app.util.log.AppLog;

public abstract class BaseFingerprint implements FingerprintDriver {

    public Context appContext;
    public AuthListener listener;
    public Handler handler;
    public int failedAttempts = 0;
    public int maxAttempts = 5;

    public boolean hardwareReady = false;
    public boolean authenticating = false;

    public BaseFingerprint(Context context) {
        this.appContext = context;
        // Bound to the main looper, so runnables given to postToMain run on the main thread
        // whatever thread posts them.
        this.handler = new Handler(Looper.getMainLooper());
        this.hardwareReady = true;
        this.authenticating = false;
        this.failedAttempts = 0;
    }

    public BaseFingerprint(Context context, AuthListener listener) {
        this.appContext = context;
        this.handler = new Handler(Looper.getMainLooper());
        this.listener = listener;
        this.hardwareReady = true;
        this.authenticating = false;
        this.failedAttempts = 0;
    }

    public void cancelAuthenticate() {
        AppLog.debug("BaseFingerprint >>> cancelAuthenticate");
        stop();
    }

    public AuthListener getListenerField() {
        return listener;
    }

    public void notifyError(final String msg) {
        if (listener != null) {
            listener.onError(4, msg);
        }
    }

    /**
     * stop() runs right after the post, so authentication is already cancelled before the
     * listener's onError runs on the main thread; true gives code 10, false gives code 15.
     */
    public void notifyLockout(final boolean lockedPermanent, final String msg) {
        if (listener != null) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    if (lockedPermanent) {
                        listener.onError(10, msg);
                    } else {
                        listener.onError(15, msg);
                    }
                }
            });
        }
        cancelAuthenticate();
    }

    public void notifyException(Throwable error) {
        // A null error is dropped silently.
        if (listener != null && error != null) {
            listener.onException(error);
        }
    }

    public void notifyCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void notifySuccess() {
        // Setting failedAttempts to maxAttempts blocks retryIfAllowed: with both at 5, the check 5
        // < 5 fails and start() is not called.
        failedAttempts = maxAttempts;
        if (listener != null) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    listener.onStart();
                }
            });
        }
        cancelAuthenticate();
    }

    public void retryIfAllowed() {
        // No restart without ready hardware or a listener, or once failedAttempts has reached
        // maxAttempts.
        if (!hardwareReady || listener == null) {
            return;
        }
        if (failedAttempts < maxAttempts) {
            authenticating = false;
            start();
        }
    }

    public void postToMain(Runnable runnable) {
        handler.post(runnable);
    }

    public BaseFingerprint setListener(AuthListener listener) {
        this.listener = listener;
        return this;
    }

    public boolean isSupported2() {
        return true;
    }
}
