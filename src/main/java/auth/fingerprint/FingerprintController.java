/*
 * Bridges an AndroidFingerprint driver to the recognizer callback: it creates the driver, keeps it
 * only if the driver reports support, registers itself as the driver's listener, and turns each
 * listener event into a FingerprintResults value passed to getCallback().onResult. start() checks
 * support, SDK level and enrolment in that order before starting the driver. While no driver is
 * held, every query returns false and start() and stop() do nothing.
 */
package auth.fingerprint;

import android.content.Context;

import auth.fingerprint.driver.BaseFingerprint;
import app.fingerprint.crypto.AndroidFingerprint;
import auth.result.FingerprintResults;
import app.util.log.AppLog;
import app.util.media.MediaUtils;

public class FingerprintController extends BaseBiometric implements AuthListener {

    public static FingerprintController instance;

    public Context context;
    public BaseFingerprint authenticator;

    /**
     * Lazily creates a single cached instance without synchronization; the context from the first
     * call is kept and later contexts are ignored. The constructor is public, so other instances
     * can also be created.
     */
    public static FingerprintController getInstance(Context context){
        if (instance == null)
        {
            instance = new FingerprintController(context);
        }

        return instance;
    }

    public FingerprintController(Context context){
        this.context = context;
        initAuthenticator(context);
        if (authenticator != null)
        {
            authenticator.setListener(this);
        }
    }

    private void initAuthenticator(Context context) {
        // If the driver reports no support, authenticator stays null and is never retried for this
        // instance.
        AndroidFingerprint af = new AndroidFingerprint(context);
        if (af.isSupported()) {
            this.authenticator = af;
        }
    }

    // Short vibration as feedback
    private void showTimeoutHint() {
        MediaUtils.vibrateWithAmplitude(context, 100L, 50);
    }

    @Override
    public void onStart() {
        AppLog.debug("");
        if (getCallback() != null)
        {
            getCallback().onResult(FingerprintResults.successDefault());
        }
    }

    @Override
    public void start() {
        // Returns without any result when there is no driver or no callback to report to.
        if (authenticator == null || getCallback() == null)
        {
            return;
        }

        if (!authenticator.isSupported())
        {
            getCallback().onResult(FingerprintResults.hardwareUnsupported());
        }
        else if (!authenticator.isBusy())
        {
            getCallback().onResult(FingerprintResults.osUnsupported());
        }
        else if (!authenticator.hasEnrolledFingerprints())
        {
            // Missing enrolment is reported with tooManyAttempts, code 8.
            getCallback().onResult(FingerprintResults.tooManyAttempts());
        }
        else
        {
            authenticator.start();
        }
    }

    @Override
    public void onError(int type, String msg) {
        AppLog.debug("");
        if (getCallback() != null)
        {
            // Passes the driver's code through unchanged: 4 for cancellation errors, 10 for
            // lockout, 15 for other errors.
            getCallback().onResult(FingerprintResults.create(type, msg));
        }
    }

    @Override
    public boolean isAvailable() {
        return authenticator != null && authenticator.hasEnrolledFingerprints();
    }

    @Override
    public boolean isRunning() {
        return authenticator != null && authenticator.isRunning();
    }

    @Override
    public void stop() {
        if (authenticator != null)
        {
            // cancelAuthenticate ends in the driver's stop(), which cancels the signals and
            // releases the crypto session.
            authenticator.cancelAuthenticate();
        }
    }

    @Override
    public void onException(Throwable extra) {
        AppLog.debug("");
        // Exceptions and rejected fingers both vibrate first, then report errorDefault (code 16)
        // or failedDefault (code 2) respectively.
        showTimeoutHint();
        if (getCallback() != null)
        {
            getCallback().onResult(FingerprintResults.errorDefault());
        }
    }

    @Override
    public boolean isBusy() {
        return authenticator != null && authenticator.isBusy();
    }

    @Override
    public void onCancel() {
        AppLog.debug("");
        showTimeoutHint();
        if (getCallback() != null)
        {
            getCallback().onResult(FingerprintResults.failedDefault());
        }
    }

    public BaseFingerprint getAuthenticator() {
        return authenticator;
    }

    @Override
    public boolean isSupported() {
        return authenticator != null && authenticator.isSupported();
    }


}
