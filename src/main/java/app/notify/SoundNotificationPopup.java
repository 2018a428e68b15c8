/*
 * A bottom popup that asks the user to turn on notifications. Its one button closes the popup,
 * opens the system notification settings from the hosting activity and records the click for
 * analytics.
 */
package app.notify;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.R;

import app.ui.popup.BasePopup;
import app.device.ui.AppInfoUtils;

public class SoundNotificationPopup extends BasePopup {
    public SoundNotificationPopup(Activity activity) {
        super(activity);
        setContentView(R.layout.layout_sound_notification);
        bindOpenButton();
    }

    private void bindOpenButton() {
        // The button is looked up in the inflated layout, so this id has to exist in
        // layout_sound_notification.
        Button button = contentView.findViewById(com.weltanix.lakala.R.id.open_notification);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The popup is dismissed before the settings screen opens, so it is gone when the
                // user returns.
                popupWindow.dismiss();
                AppInfoUtils.openNotificationSettings(activity);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void showAtBottom() {
        // Shows the popup at the bottom without the entry animation.
        super.showAtBottomAnimated(false);
    }

    public void dismissPopup(){
        popupWindow.dismiss();
    }
}
