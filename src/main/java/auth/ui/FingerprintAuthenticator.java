/*
 * Runs the fingerprint login and settings flows with dialogs. authenticate (settings) or
 * authenticateWithCipher (login) stores the mode, context and caller callback, registers this
 * object as the recognizer's callback and starts it. The recognizer then reports status codes to
 * onResult, which updates the dialog or asks the host to verify or obtain a cipher, and feeds the
 * host's answer back into onResult as a new result. Results reach the caller through
 * notifyCallback, which clears the caller callback so it fires at most once per run, and stops the
 * recognizer each time.
 */
package auth.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.biometric.RecognitionType;
import com.brisatix.biometric.model.AuthenticationResult;
import com.brisatix.biometrics.R;
import com.brisatix.ui.dialog.BaseDialog;

import java.util.ArrayList;

import app.device.ui.AppInfoUtils;
import app.display.ToastManager;
import app.util2.ListUtils;
import app.util2.StringUtils;
import auth.AuthCallback;
import auth.Authenticator;
import auth.AuthenticationStore;
import auth.BiometricManager;
import auth.fingerprint.BaseBiometric;
import auth.fingerprint.EnrolledFingerprintReader;
import auth.result.AuthResultFactory;
import auth.result.FingerprintResults;
import auth.result.ObjectCallback;
import auth.result.StringCallback;
import app.ui.dialog.ConfirmDialog;

/**
 * 指纹认证
 */
public class FingerprintAuthenticator extends Authenticator implements AuthCallback {

    /**
     * Taken once from the recognizer in setup and reused afterwards.
     */
    public BaseBiometric biometric;
    public String cipher;
    /**
     * Set by authenticateWithCipher and cleared by authenticate; together with settingsMode it
     * picks button labels, error texts and which host call status 1 makes.
     */
    public boolean loginMode;
    public boolean settingsMode;

    public AuthCallback callback;
    public Context context;
    public BaseDialog dialog;
    public TextView tipView;
    /**
     * Set when the user presses a cancel button and reset in setup; it stops status 4 from
     * dismissing the dialog.
     */
    public boolean cancelled;

    @Override
    public void onResult(AuthenticationResult result) {
        switch (result.getStatus()) {
            case 1:
                // Login: the host checks the stored cipher, and its answer comes back through
                // onResult as a factory result.
                if (loginMode) {
                    BiometricManager.getInstance().getProvider()
                            .verifyCipher(RecognitionType.TOUCH, cipher, new ObjectCallback() {
                                @Override
                                public void onError(final String msg) {
                                    onResult(AuthResultFactory.lockedOut(msg));
                                }

                                @Override
                                public void onSuccess(final Object data) {
                                    onResult(AuthResultFactory.success(data));
                                }
                            });
                } else if (settingsMode) {
                    // Settings: the host supplies a new cipher. A non-empty one is saved for TOUCH
                    // under the current user before the next result is fed back; an empty one is
                    // fed back as cancelled.
                    BiometricManager.getInstance().getProvider().obtainCipher(RecognitionType.TOUCH, new StringCallback() {
                        @Override
                        public void onError(String msg) {
                            onResult(AuthResultFactory.cancelledWith(msg));
                        }

                        @Override
                        public void onSuccess(String cipher) {
                            if (StringUtils.isNotEmpty(cipher)) {
                                BiometricManager.getInstance().saveCipher(RecognitionType.TOUCH, cipher);
                                onResult(AuthResultFactory.unsupported());
                            } else {
                                onResult(AuthResultFactory.cancelled());
                            }
                        }
                    });
                } else {
                    // Neither mode: TOUCH is disabled in storage, the dialog is closed, a toast is
                    // shown and the caller is notified.
                    BiometricManager.getInstance().disableAuthentication(RecognitionType.TOUCH);
                    dismissDialog();
                    AuthenticationResult authResult = FingerprintResults.noFingerprintSensor();
                    ToastManager.getInstance().showLongText(authResult.getMessage());
                    notifyCallback(authResult);
                }
                break;
            case 2:
                showFailure();
                break;
            case 4:
                // After a cancel button press, this status leaves the dialog alone.
                if (!cancelled) {
                    dismissDialog();
                }
                break;
            case 16:
                // Outside both modes this status does nothing.
                if (loginMode) {
                    showError(FingerprintResults.errorWithMsg(context.getString(R.string.fingerprint_authenticate_login_error)));
                } else if (settingsMode) {
                    showError(FingerprintResults.errorWithMsg(context.getString(R.string.fingerprint_authenticate_settings_error)));
                }
                break;
            case 8:
                showEnrollPrompt();
                break;
            case 10:
                // Only the tip changes; the dialog from showFingerprintDialog or showFailure must
                // exist, because tipView is not null-checked.
                tipView.setText(R.string.fingerprint_authenticate_repeat_fail);
                break;
            case 102:
                // The caller is notified before the dialog closes, and notifyCallback also stops
                // the recognizer.
                notifyCallback(FingerprintResults.successWithData(result.getData()));
                dismissDialog();
                break;
            case 103:
                dismissDialog();
                showError(FingerprintResults.lockedWith(result.getMessage()));
                break;
            case 104:
                dismissDialog();
                showError(FingerprintResults.cancelWith(result.getMessage()));
                break;
            case 101:
                // Refreshes the saved finger-ID snapshot from the device, so the next
                // canAuthenticate compares against the current enrollment.
                AuthenticationStore.saveFingerIds(EnrolledFingerprintReader.getEnrolledFingerprints(context));
                AuthenticationResult retry = FingerprintResults.retryDefault();
                ToastManager.getInstance().showLongText(retry.getMessage());
                notifyCallback(retry);
                dismissDialog();
                break;
            default:
                // Same split as status 16, but built with errorWith instead of errorWithMsg;
                // nothing happens outside both modes.
                if (loginMode) {
                    showError(FingerprintResults.errorWith(context.getString(R.string.fingerprint_authenticate_login_error)));
                } else if (settingsMode) {
                    showError(FingerprintResults.errorWith(context.getString(R.string.fingerprint_authenticate_settings_error)));
                }
                break;
        }
    }

    /**
     * 通知回调，通知后置空，再停止识别
     */
    private void notifyCallback(final AuthenticationResult result) {
        // Later button presses or statuses reach no caller, since the callback is already null by
        // then.
        if (callback != null) {
            callback.onResult(result);
            callback = null;
        }
        // Runs even when no callback is left, so every notification stops recognition.
        biometric.stop();
    }

    private void dismissDialog() {
        // Acts only on the fingerprint dialog held in the field; confirm dialogs from showError
        // and showEnrollPrompt are not closed here.
        if (dialog != null) {
            dialog.dismissDialog();
        }
    }

    private void setup(Context context, AuthCallback callback) {
        this.context = context;
        this.callback = callback;
        // Each run starts uncancelled.
        cancelled = false;
        if (biometric == null) {
            // The recognizer set through setRecognizer must be a BaseBiometric, or this cast
            // throws ClassCastException.
            biometric = (BaseBiometric) getRecognizer();
        }
    }

    @Override
    public void authenticate(Context context, AuthCallback callback, boolean settingsMode) {
        loginMode = false;
        this.settingsMode = settingsMode;
        setup(context, callback);
        // When settingsMode is false only the fields are set: nothing starts and the callback is
        // never called.
        if (settingsMode) {
            // 设置
            if (biometric.isAvailable()) {
                // The callback is registered before start so that results from this run reach
                // onResult; the dialog is shown afterwards.
                biometric.setCallback(this);
                biometric.start();
                showFingerprintDialog();
            } else {
                showEnrollPrompt();
            }
        }
    }

    @Override
    public void authenticateWithCipher(Context context, String cipher, AuthCallback callback) {
        loginMode = true;
        this.cipher = cipher;
        setup(context, callback);
        // canAuthenticate returns true when enrollment is empty or has changed, which here blocks
        // login with the change error.
        if (canAuthenticate(context)) {
            showError(FingerprintResults.errorWithMsg(context.getString(R.string.fingerprint_authenticate_login_change_error)));
        } else {
            // An unavailable sensor shows the same change error.
            if (biometric.isAvailable()) {
                biometric.setCallback(this);
                biometric.start();
                showFingerprintDialog();
            } else {
                showError(FingerprintResults.errorWithMsg(context.getString(R.string.fingerprint_authenticate_login_change_error)));
            }
        }
    }

    @Override
    public boolean canAuthenticate(Context context) {
        // Example: saved [a, b] and device [a, b] gives false; device [a, b, c] or [] gives true.
        boolean different = false;
        ArrayList<String> laterFingerList = EnrolledFingerprintReader.getEnrolledFingerprints(context);
        ArrayList<String> previousFingerList = AuthenticationStore.loadFingerIds();
        if (laterFingerList.isEmpty() || !ListUtils.isEqualList(laterFingerList, previousFingerList)) {
            // 指纹为空或有变化
            different = true;
        }
        return different;
    }

    @Override
    public void release() {
        // UI references are dropped and the recognizer is stopped. The callback stays, and later
        // dialogs need a new context from authenticate.
        if (biometric != null) {
            biometric.stop();
        }
        dialog = null;
        tipView = null;
        context = null;
    }

    public void showEnrollPrompt() {
        dismissDialog();
        // Both buttons report the same tooManyAttempts result; the right one first calls
        // AppInfoUtils.openService.
        BaseDialog<ConfirmDialog> confirmDialog = new ConfirmDialog(context);
        confirmDialog.setMessage("请先到手机系统中添加指纹，再开启示例应用指纹登录");
        confirmDialog.setLeftButton("取消", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                notifyCallback(FingerprintResults.tooManyAttempts());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        confirmDialog.setRightButton("去开通", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                AppInfoUtils.openService(context);
                notifyCallback(FingerprintResults.tooManyAttempts());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        confirmDialog.show();
    }

    public void showFingerprintDialog() {
        // Replaces any earlier dialog in the field and points tipView at the new layout's tip
        // view.
        dialog = new BaseDialog<>(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_fingerprint_authentcate, null);
        tipView = view.findViewById(R.id.fingerprint_tip);
        tipView.setText(R.string.fingerprint_authenticate);
        dialog.setContentView(view);
        dialog.setRightButton("取消", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                cancelled = true;
                notifyCallback(FingerprintResults.userCancel());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Not cancelable, so on the user side only the button ends it.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * loginMode
     * - true: 按钮回调用密码登录
     * - false: 按钮回调对应结果
     */
    public void showError(AuthenticationResult result) {
        dismissDialog();
        // This confirm dialog is local, so dismissDialog cannot close it; only its button reports
        // back.
        BaseDialog<ConfirmDialog> confirmDialog = new ConfirmDialog(context);
        confirmDialog.setMessage(result.getMessage());
        if (loginMode) {
            confirmDialog.setRightButton("用密码登录", new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    notifyCallback(FingerprintResults.usePasswordLogin());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            confirmDialog.setRightButton("确认", new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Outside login mode the shown result itself is passed on.
                    notifyCallback(result);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        confirmDialog.show();
    }

    public void showFailure() {
        // Builds the dialog when none is held, for example after release, reusing the fingerprint
        // layout without the default tip.
        if (dialog == null) {
            dialog = new BaseDialog<>(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_fingerprint_authentcate, null);
            tipView = (TextView) view.findViewById(R.id.fingerprint_tip);
            dialog.setContentView(view);
            dialog.setCancelable(false);
        }
        tipView.setText(R.string.fingerprint_authenticate_fail);
        // Login mode swaps in cancel and password buttons; in settings mode any buttons from
        // showFingerprintDialog remain.
        if (loginMode) {
            dialog.setLeftButton("取消", new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    cancelled = true;
                    notifyCallback(FingerprintResults.userCancel());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.setRightButton("用密码登录", new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    notifyCallback(FingerprintResults.usePasswordLogin());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // Avoids calling show on a dialog that is already visible.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

}
