/*
 * Handles the Next tap on the code screen: it records the current identifier on the fragment and
 * the typed code in its bundle, then asks the view model to validate the code with a scene chosen
 * by the fragment's from value. The result comes back through the fragment's validation observer,
 * which leads to navigateNext.
 */
package com.brisatix.rennevel.ui.setting.password.authcode;

import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.aspect.annotation.SingleClick;

public class NextClickListener implements View.OnClickListener {

    private final AuthCodeFragment fragment;

    public NextClickListener(AuthCodeFragment fragment) {
        this.fragment = fragment;
    }

    @SingleClick
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // With an empty from nothing is stored or validated, and only the click is tracked.
        if(!TextUtils.isEmpty(fragment.from)){
            fragment.identifier = fragment.usePhone ? fragment.phone : fragment.email;
            fragment.getBundle().putString("auth_code", fragment.wacvInput.getText());
            // Password flows use find_password, ChangePhone uses change_identifier, and the delete
            // and third-party flows use account_bind; any other from stores the code but sends no
            // request.
            switch (fragment.from){
                case "ManagerPassword":
                case "BankcardManagerPassword":
                case "switchWithdrawMode":
                case "ResetPassword":
                case "ResetPasswordWithoutLogin":
                    fragment.viewModel.validateAuthCode(fragment.identifier, fragment.sessionId, fragment.wacvInput.getText(), "find_password", fragment.getLoadingView());
                    break;
                case "ChangePhone":
                    fragment.viewModel.validateAuthCode(fragment.identifier, fragment.sessionId, fragment.wacvInput.getText(), "change_identifier", fragment.getLoadingView());
                    break;
                case "DeleteSuperAdminPhone":
                case "DeleteCashierPhone":
                case "BindThirdParty":
                case "UnbindThirdParty":
                    fragment.viewModel.validateAuthCode(fragment.identifier, fragment.sessionId, fragment.wacvInput.getText(), "account_bind", fragment.getLoadingView());
                    break;
            }
        }
        // Runs on every tap, whatever the flow.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
