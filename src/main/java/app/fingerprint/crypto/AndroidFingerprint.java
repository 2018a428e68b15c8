/*
 * Runs fingerprint authentication on Android 6.0 (API 23) and later, through either the framework
 * FingerprintManager or the AndroidX FingerprintManagerCompat, and turns the platform callbacks
 * into the notify calls inherited from BaseFingerprint. The constructors choose the managers: the
 * framework one is fetched only when the compat manager reports no hardware, and start() takes the
 * framework path exactly when it was fetched. Each path builds a fresh cancellation signal and
 * authentication callback, then creates a FingerprintCrypto whose crypto-ready callback is where
 * authentication actually begins. The error and success handlers notify the listener and release
 * the crypto session, and stop() cancels whichever signals exist.
 */
package app.fingerprint.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.annotation.RequiresApi;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import auth.fingerprint.AuthListener;
import auth.fingerprint.driver.BaseFingerprint;
import app.display.ToastManager;
import app.util.log.AppLog;

public class AndroidFingerprint extends BaseFingerprint {

    public Context appContext2;
    /**
     * Non-null only when initFingerprintManagers found no hardware through the compat manager on
     * API 23 or later; whether it is null alone decides which path start() takes.
     */
    public FingerprintManager frameworkManager;
    /**
     * Set by both constructors, so the null checks on it in the capability methods only matter if
     * a caller clears the field.
     */
    public FingerprintManagerCompat compatManager;
    /**
     * Replaced by start() and again by startFrameworkAuth; stop() cancels it and sets it back to
     * null.
     */
    public CancellationSignal cancellationSignal;
    /**
     * Used only by the compat path, because FingerprintManagerCompat.authenticate takes the
     * AndroidX signal type rather than the framework one.
     */
    public androidx.core.os.CancellationSignal compatCancellationSignal;
    public BiometricPrompt biometricPrompt;
    /**
     * Recreated on every start on either path; the error and success handlers and stop() release
     * it.
     */
    public FingerprintCrypto cryptoSession;
    public KeyStoreCipher promptSession;

    public AndroidFingerprint(Context context) {
        super(context);
        // Leaves the listener unset; FingerprintController attaches itself through setListener
        // right after construction.
        initFingerprintManagers(context);
    }

    public AndroidFingerprint(Context context, AuthListener listener) {
        super(context, listener);
        initFingerprintManagers(context);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void startFrameworkAuth() {
        // Overwrites the signal that start() created just before, so the signal stop() cancels is
        // the one passed to authenticate.
        cancellationSignal = new CancellationSignal();
        // Each event is forwarded to the shared handle methods, so the framework and compat paths
        // report to the listener identically.
        FingerprintManager.AuthenticationCallback authCallback = new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                super.onAuthenticationError(errMsgId, errString);
                handleError(errMsgId, errString);
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                handleFailed();
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                super.onAuthenticationHelp(helpMsgId, helpString);
                handleHelp(helpMsgId, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                handleSuccess();
            }
        };
        cryptoSession = new FingerprintCrypto(new FrameworkCryptoCallback() {
            @Override
            public void onCryptoReady(FingerprintManager.CryptoObject cryptoObject) {
                // Scanning starts only from inside onCryptoReady, so no authentication is
                // requested until FingerprintCrypto delivers a crypto object; flags are 0 and no
                // handler is given.
                frameworkManager.authenticate(cryptoObject, cancellationSignal, 0, authCallback, null);
            }
        });
    }

    @RequiresApi(Build.VERSION_CODES.P)
    private void startBiometricPromptAuth() {
        cancellationSignal = new CancellationSignal();

        // Title of dialog
        String title = "";
        // Subtitle of dialog
        String subtitle = "";
        // Text of the negative button
        String negativeTitle = "";
        // Description of dialog
        String description = "";
        biometricPrompt = new BiometricPrompt
                .Builder(appContext2)
                .setTitle(title)
                .setDescription(description)
                .setSubtitle(subtitle)
                .setNegativeButton(negativeTitle, appContext2.getMainExecutor(), new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        cancellationSignal.cancel();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .build();

        cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public void onCancel() {
            }
        });

        BiometricPrompt.AuthenticationCallback authCallback = new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                super.onAuthenticationError(errMsgId, errString);
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                super.onAuthenticationHelp(helpMsgId, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
            }
        };

        promptSession = new KeyStoreCipher(new BiometricCryptoCallback() {
            @Override
            public void onCryptoReady(BiometricPrompt.CryptoObject cryptoObject) {
                biometricPrompt.authenticate(cryptoObject, cancellationSignal, appContext2.getMainExecutor(), authCallback);
            }
        });
    }

    private void startCompatAuth() {
        // start() has also created a framework signal that this path never uses; stop() cancels
        // both kinds, so either path is stopped by it.
        compatCancellationSignal = new androidx.core.os.CancellationSignal();
        FingerprintManagerCompat.AuthenticationCallback authCallback = new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                super.onAuthenticationError(errMsgId, errString);
                handleError(errMsgId, errString);
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                handleFailed();
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                super.onAuthenticationHelp(helpMsgId, helpString);
                handleHelp(helpMsgId, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                handleSuccess();
            }
        };
        cryptoSession = new FingerprintCrypto(new CompatCryptoCallback() {
            @Override
            public void onCryptoReady(FingerprintManagerCompat.CryptoObject cryptoObject) {
                // The compat authenticate takes flags before the signal, the reverse of the
                // framework call's argument order.
                compatManager.authenticate(cryptoObject, 0, compatCancellationSignal, authCallback, null);
            }
        });
    }

    /**
     * Maps platform error codes to listener codes: LOCKOUT goes to notifyLockout(true) and code
     * 10; CANCELED and USER_CANCELED go to notifyError and code 4; every other code, including
     * LOCKOUT_PERMANENT and unknown ones, goes to notifyLockout(false) and code 15. The
     * notifyLockout branches post the listener call to the main thread and stop at once, while
     * notifyError calls the listener on the current thread and stops nothing.
     */
    private void handleError(int errMsgId, CharSequence errString) {
        AppLog.debug("AndroidFingerprint >>> onAuthenticationError >>> errMsgId = %d, errString = %s", errMsgId, errString);
        switch (errMsgId) {
            case FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE:
                notifyLockout(false, errString.toString());
                break;
            case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT:
                notifyLockout(true, errString.toString());
                break;
            case FingerprintManager.FINGERPRINT_ERROR_TIMEOUT:
            case FingerprintManager.FINGERPRINT_ERROR_NO_SPACE:
                notifyLockout(false, errString.toString());
                break;
            case FingerprintManager.FINGERPRINT_ERROR_CANCELED:
                notifyError(errString.toString());
                break;
            case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT:
                notifyLockout(false, errString.toString());
                break;
            case FingerprintManager.FINGERPRINT_ERROR_USER_CANCELED:
                notifyError(errString.toString());
                break;
            default:
                notifyLockout(false, errString.toString());
                break;
        }
        // Runs for every error code, after any stop() triggered inside notifyLockout has already
        // released the session once.
        cryptoSession.release();
    }

    /**
     * A rejected finger is reported as a cancel, which FingerprintController turns into
     * failedDefault with code 2; nothing is stopped or released here.
     */
    private void handleFailed() {
        AppLog.debug("AndroidFingerprint >>> onAuthenticationFailed");
        notifyCancel();
    }

    /**
     * Help messages go to the user as a long toast only; the listener is not told, and a null help
     * text is replaced by a fixed fallback message.
     */
    private void handleHelp(int helpMsgId, CharSequence helpString) {
        AppLog.debug("AndroidFingerprint >>> onAuthenticationHelp >>> helpMsgId = %d, helpString = %s",
                helpMsgId,
                helpString);
        if (helpString == null) {
            helpString = "发生错误，请稍后再试";
        }
        ToastManager.getInstance().showLongText(helpString.toString());
    }

    /**
     * notifySuccess posts onStart and then calls cancelAuthenticate, whose stop() already releases
     * cryptoSession, so this release runs a second time.
     */
    private void handleSuccess() {
        AppLog.debug("AndroidFingerprint >>> onAuthenticationSucceeded");
        notifySuccess();
        cryptoSession.release();
    }

    /**
     * Example: on API 29 with a sensor the compat manager detects, frameworkManager stays null and
     * start() uses the compat path; if the compat manager detects nothing on API 23 or later, the
     * framework manager is fetched as a fallback.
     */
    private void initFingerprintManagers(Context context) {
        // Built from the application context, so the manager does not hold the context the caller
        // passed in.
        compatManager = FingerprintManagerCompat.from(context.getApplicationContext());
        if (!compatManager.isHardwareDetected() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            frameworkManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        }
    }

    @Override
    public void start() {
        try {
            // Created before either path is chosen, so stop() has a framework signal to cancel
            // even on the compat path.
            cancellationSignal = new CancellationSignal();
            if (frameworkManager != null) {
                startFrameworkAuth();
            } else {
                startCompatAuth();
            }
        } catch (Exception error) {
            error.printStackTrace();
            notifyException(error);
        }
    }

    @Override
    public boolean hasEnrolledFingerprints() {
        // False below API 23 whatever the managers say; otherwise true when either manager reports
        // an enrolled fingerprint. FingerprintController.start checks this last before calling
        // start().
        return isBusy() && (
                (compatManager != null && compatManager.hasEnrolledFingerprints())
                        || (frameworkManager != null && frameworkManager.hasEnrolledFingerprints()))
                ;
    }

    @Override
    public boolean isRunning() {
        try {
            // Depends only on SDK level, hardware and enrolment, not on whether start() was
            // called; any exception from the managers makes it false.
            return isSupported() && isBusy() && hasEnrolledFingerprints();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void stop() {
        if (cancellationSignal != null) {
            // Clearing each signal after cancelling it makes a repeated stop() cancel nothing;
            // cryptoSession is kept, so its release runs on every stop().
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
        if (compatCancellationSignal != null) {
            compatCancellationSignal.cancel();
            compatCancellationSignal = null;
        }
        if (cryptoSession != null) {
            cryptoSession.release();
        }
    }

    @Override
    public boolean isBusy() {
        // True on API 23 (M) and later; isSupported and hasEnrolledFingerprints both require it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Override
    public boolean isSupported() {
        // FingerprintController keeps this driver only if this is true at construction time.
        return isBusy() && (
                (compatManager != null && compatManager.isHardwareDetected())
                        || (frameworkManager != null && frameworkManager.isHardwareDetected()))
                ;
    }

}
