/*
 * Screen with a single row for fingerprint login. Its label shows on or off according to
 * BiometricManager, and a tap routes to the authorization setting path. The state is read in
 * onResume rather than when the view is made, so the label reflects a change made on the setting
 * page once the user comes back.
 */
package com.brisatix.rennevel.ui.setting.authorization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.biometric.RecognitionType;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.core.navigation.router.Router;
import app.setting.authorization.AuthorizationPresenter;
import app.setting.routes.SettingRoutes;
import auth.BiometricManager;

/**
 * Authorizations list: the fingerprint login with whether it is on; a tap opens its setting
 * ("/page/authorizations/setting"). The state is read again on each resume.
 */
public class AuthorizationFragment extends BaseRenneVelFragment<AuthorizationPresenter> {

    public TextView tvFingerprintState;

    public static AuthorizationFragment newInstance() {
        return new AuthorizationFragment();
    }

    @Override
    public AuthorizationPresenter bindPresenter() {
        return new AuthorizationPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.authorization_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvFingerprintState = view.findViewById(R.id.tv_authorization_fingerprint_state);
        // Builds the route from the path alone with no extras, so the setting page gets no
        // arguments from here.
        view.findViewById(R.id.ll_authorization_fingerprint).setOnClickListener(v ->
                Router.getInstance().build(SettingRoutes.AUTHORIZATIONS_SETTING_PATH).navigate());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the TOUCH recognition type is checked. onResume always follows onViewCreated, so
        // tvFingerprintState is set by then.
        tvFingerprintState.setText(BiometricManager.getInstance().isAuthenticationEnabled(RecognitionType.TOUCH)
                ? R.string.authorization_on : R.string.authorization_off);
    }
}
