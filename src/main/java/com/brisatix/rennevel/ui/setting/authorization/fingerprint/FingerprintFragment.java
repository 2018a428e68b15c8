/*
 * Lets the user turn fingerprint login on or off with a tappable switch image that mirrors
 * switchOn. Turning it on flips the switch first and starts a TOUCH authentication with this
 * fragment as callback, and onResult reverts the flip unless the status is 1. Turning it off goes
 * through a confirm dialog that clears the stored authentication. On each resume refreshTouchState
 * re-reads the biometric manager, and the view model's enabled flag also drives the switch through
 * LiveData.
 */
package com.brisatix.rennevel.ui.setting.authorization.fingerprint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.brisatix.biometric.RecognitionType;
import com.brisatix.biometric.model.AuthenticationResult;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.ui.dialog.BaseDialog;

import auth.AuthCallback;
import auth.BiometricManager;
import app.setting.authorization.fingerprint.FingerprintPresenter;
import app.util3.EventTracker;
import app.core.navigation.router.Router;
import app.glide.helper.ImageLoader;
import app.display.ToastManager;
import app.ui.dialog.CancelDialog;
import app.ui.dialog.ConfirmDialog;

public class FingerprintFragment extends BaseRenneVelFragment<FingerprintPresenter> implements AuthCallback {
    public static final String FACE_ID_IMAGE_URL = "https://static.example/app/images/FaceID/faceid.gif";
    public static final String FINGERPRINT_IMAGE_URL = "https://static.example/app/images/FaceID/fingerprint.gif";
    public static final String PROTOCOL_URL =
            "https://pages.example/protocol/fingerprint-service-agreement.html";

    @BindView(R.id.icon_guide)
    public ImageView ivGuide;
    @BindView(R.id.fingerprint_protocol)
    public TextView fingerprintProtocol;
    @BindView(R.id.fingerprint_switch)
    public ImageView fingerprintSwitch;

    public FingerprintViewModel viewModel;
    /**
     * Mirrors the image shown on fingerprintSwitch; within this class only setSwitchChecked writes
     * it, so the flag and the image stay in step.
     */
    public boolean switchOn;

    public static FingerprintFragment newInstance() {
        return new FingerprintFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fingerprint_fragment, container, false);
    }

    @Override
    public FingerprintPresenter bindPresenter() {
        return new FingerprintPresenter(this);
    }

    private void setSwitchChecked(boolean open) {
        switchOn = open;
        fingerprintSwitch.setImageResource(open ? R.drawable.weex_switch_on : R.drawable.weex_switch_off);
    }

    private void observeAuthResult() {
        // Observation is bound to the view lifecycle, so updates stop when the view is destroyed
        // and a recreated view receives the latest value again.
        viewModel.getFingerprintEnabled().observe(getViewLifecycleOwner(), this::setSwitchChecked);
    }

    @Override
    public void onResult(AuthenticationResult result) {
        int status = result.getStatus();
        // The click handler has already flipped the switch before authenticating, so for any
        // status other than 1 flipping it again restores the earlier state: off, then on at the
        // tap, then back to off on failure.
        if (status != 1) {
            // 识别没有成功，恢复开关状态
            setSwitchChecked(!switchOn);
        } else {
            // 识别成功，则埋点成功。
            EventTracker.trackFingerprintLoginSwitch(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 刷新开关状态
        refreshTouchState();
    }

    /**
     * Acts only when TOUCH authentication is already enabled; otherwise the switch is left as it
     * is.
     */
    private void refreshTouchState() {
        if (BiometricManager.getInstance().isAuthenticationEnabled(RecognitionType.TOUCH)) {
            // When canAuthenticate returns true, the stored setting is cleared, an off event is
            // tracked, the switch is shown off and an error dialog is raised; when it returns
            // false the switch is shown on.
            if (BiometricManager.getInstance().canAuthenticate(getActivityCompact(), RecognitionType.TOUCH)) {
                // 指纹已变更：清除设置，弹框提示，并且埋点记录关闭
                BiometricManager.getInstance().clearAuthentication(RecognitionType.TOUCH);
                EventTracker.trackFingerprintLoginSwitch(false);
                setSwitchChecked(false);
                showChangeErrorDialog();
            } else {
                setSwitchChecked(true);
            }
        }
    }

    public void showCloseConfirmDialog() {
        BaseDialog<CancelDialog> closeDialog = new CancelDialog(getActivityCompact());
        closeDialog.setContent("关闭后将无法使用指纹登录");
        // The dialog is opened only while switchOn is true, so this flip turns the switch off
        // before the stored authentication is cleared.
        closeDialog.setPositiveButton("确认关闭", v -> {
            setSwitchChecked(!switchOn);
            BiometricManager.getInstance().clearAuthentication(RecognitionType.TOUCH);
            ToastManager.getInstance().showLongText("关闭成功");
            // 手动关闭，则埋点
            EventTracker.trackFingerprintLoginSwitch(false);
        });
        closeDialog.show();
    }

    public void showChangeErrorDialog() {
        BaseDialog<ConfirmDialog> errorDialog = new ConfirmDialog(getActivityCompact());
        errorDialog.setContent(getString(R.string.fingerprint_authenticate_settings_change_error));
        errorDialog.setPositiveButton("确认", v -> {
        });
        errorDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the TOUCH authenticator on the shared manager so it is not held past this
        // fragment.
        BiometricManager.getInstance().releaseAuthenticator(RecognitionType.TOUCH);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model must exist before observeAuthResult, which reads it.
        viewModel = getViewModelProvider().get(FingerprintViewModel.class);
        observeAuthResult();
        // 展示引导信息
        ImageLoader.loadWithOptions(ivGuide, FingerprintFragment.FINGERPRINT_IMAGE_URL, R.drawable.ic_rectangle, false);
        fingerprintSwitch.setOnClickListener(v -> {
            if (switchOn) {
                // 展示关闭的弹框
                showCloseConfirmDialog();
            } else {
                // 手动开启，发起指纹验证
                setSwitchChecked(!switchOn);
                // Because the switch was flipped one line earlier, switchOn is true here, and that
                // is the value passed to startAuthentication.
                BiometricManager.getInstance().startAuthentication(getActivityCompact(), RecognitionType.TOUCH, this, switchOn);
            }
        });
        fingerprintProtocol.setOnClickListener(v -> {
            Router.getInstance()
                    .build(PROTOCOL_URL)
                    .navigate();
        });
    }
}
