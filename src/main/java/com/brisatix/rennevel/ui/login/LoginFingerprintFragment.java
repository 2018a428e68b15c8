/*
 * Builds its small view in code instead of from a layout, starts fingerprint recognition as soon
 * as the view exists, and starts it again on each tap. The BiometricManager singleton is shared
 * state: recognition is attempted only when TOUCH authentication is enabled. Every exit through
 * showOtherLogin releases the TOUCH authenticator before the fragment is removed. A successful
 * result carries the LoginInfo that is passed to the dispatcher together with the flow parameter.
 */
package com.brisatix.rennevel.ui.login;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.biometric.RecognitionType;
import com.brisatix.biometric.model.AuthenticationResult;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.ui.login.domain.model.LoginInfo;

import java.util.HashMap;
import java.util.Map;

import app.constants.LoginType;
import app.login.LoginPresenter;
import app.login.result.LoginFlowDispatcher;
import auth.AuthCallback;
import auth.BiometricManager;

/**
 * Fingerprint login, laid over LoginFragment when the current user has fingerprint login on.
 * Touching the fingerprint area starts the recognition; a recognised fingerprint logs in with the
 * stored cipher (flow 50) and the result goes through LoginFlowDispatcher like every other login.
 * "其他方式登录" removes this page and leaves the account login below it.
 */
public class LoginFingerprintFragment extends BaseRenneVelFragment<LoginPresenter<LoginFingerprintFragment>> {

    /** Status of FingerprintResults for a recognised fingerprint and for "use the password". */
    public static final int STATUS_SUCCESS = 1;
    /**
     * Results with any other status are ignored, which leaves this page up so the user can tap
     * again.
     */
    public static final int STATUS_USE_PASSWORD = 5;

    /**
     * Created in onCreateView and wired in onViewCreated, so both are null before the view exists.
     */
    public TextView tvFingerprint;
    public TextView tvOtherLogin;

    @Override
    public LoginPresenter<LoginFingerprintFragment> bindPresenter() {
        return new LoginPresenter<>(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundColor(Color.WHITE);
        // Clickable so that taps on empty areas are consumed here and never reach the account
        // login underneath.
        layout.setClickable(true);
        // 48dp converted to pixels. At density 3.0 the padding is 144, so each side gets 72, the
        // top 432 and the bottom 144.
        int padding = (int) (48 * inflater.getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding / 2, padding * 3, padding / 2, padding);

        tvFingerprint = new TextView(inflater.getContext());
        tvFingerprint.setText("点击进行指纹登录");
        tvFingerprint.setTextSize(17);
        tvFingerprint.setTextColor(0xff262626);
        tvFingerprint.setGravity(Gravity.CENTER);
        // The full padding above and below the text enlarges the tap target.
        tvFingerprint.setPadding(0, padding, 0, padding);
        layout.addView(tvFingerprint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tvOtherLogin = new TextView(inflater.getContext());
        tvOtherLogin.setText("其他方式登录");
        tvOtherLogin.setTextSize(14);
        tvOtherLogin.setTextColor(0xff666666);
        tvOtherLogin.setGravity(Gravity.CENTER);
        layout.addView(tvOtherLogin, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvFingerprint.setOnClickListener(v -> startFingerprintLogin());
        tvOtherLogin.setOnClickListener(v -> showOtherLogin());
        // Recognition starts right away, without waiting for a tap.
        startFingerprintLogin();
    }

    /**
     * The device authorization page (request 20005) came back OK; 1 means authorized, and the
     * fingerprint login is run again.
     */
    public void handleRequestResult(int result) {
        // Any other result leaves the page waiting for a tap.
        if (result == 1) {
            startFingerprintLogin();
        }
    }

    public void startFingerprintLogin() {
        // Without a context or an enabled TOUCH authenticator, the page falls straight back to the
        // account login.
        if (getContext() == null || !BiometricManager.getInstance().isAuthenticationEnabled(RecognitionType.TOUCH)) {
            showOtherLogin();
            return;
        }
        BiometricManager.getInstance().authenticate(getContext(), RecognitionType.TOUCH, new AuthCallback<Object>() {
            @Override
            public void onResult(AuthenticationResult<Object> result) {
                // The callback can arrive after the fragment has detached; a null context then
                // drops the result.
                if (result == null || getContext() == null) {
                    return;
                }
                // Both checks are needed: a success whose data is not a LoginInfo is ignored, just
                // like an unknown status.
                if (result.getStatus() == STATUS_SUCCESS && result.getData() instanceof LoginInfo) {
                    Map<String, Object> params = new HashMap<>(2);
                    // The flow entry marks this result as a fingerprint login for the dispatcher.
                    params.put("flow", LoginType.typeFingerprint50);
                    new LoginFlowDispatcher().dispatchLoginResult(getHostActivity(), (LoginInfo) result.getData(), params);
                } else if (result.getStatus() == STATUS_USE_PASSWORD) {
                    showOtherLogin();
                }
            }
        });
    }

    /** Removes this page, so the account login below it shows. */
    public void showOtherLogin() {
        // Released even when the fragment is no longer added, so the authenticator is freed on
        // every path.
        BiometricManager.getInstance().releaseAuthenticator(RecognitionType.TOUCH);
        // The isAdded check avoids a transaction on a fragment that is already removed or
        // detached. commitAllowingStateLoss lets the removal go through after the activity has
        // saved its state, where commit would throw.
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
