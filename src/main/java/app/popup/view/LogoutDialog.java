/*
 * Dialog telling the user that this device's login is no longer valid, with a single acknowledge
 * button.
 */
package app.popup.view;

import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.R;
import com.brisatix.ui.dialog.BaseDialog;

import app.core.navigation.router.Router;
import app.presenter2.SessionStartTask;
import auth.BiometricManager;

public class LogoutDialog extends BaseDialog<LogoutDialog> {
    public LogoutDialog(Context context) {
        super(context);
        setTitleText(context.getString(R.string.logout_device));
        setMessageText(context.getString(R.string.logout_device_invalid));
        setPositiveButton(context.getString(com.brisatix.upay.R.string.know), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // On acknowledge, the stored biometric ciphers are cleared before routing to the
                // login page. SessionStartTask's showing flag is then set back to false and the
                // click is reported for analytics.
                BiometricManager.getInstance().clearCiphers();
                Router.getInstance().goToLogin();
                SessionStartTask.setLogoutDialogShowing(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
