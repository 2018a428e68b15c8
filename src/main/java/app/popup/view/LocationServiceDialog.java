/*
 * Dialog saying the phone's location service is off. Its confirm button opens the system location
 * settings screen and reports the click to the analytics helper.
 */
package app.popup.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.ui.dialog.BaseDialog;

public class LocationServiceDialog extends BaseDialog<LocationServiceDialog> {

  public LocationServiceDialog(Context context) {
    // A request code of -1 makes the confirm button use plain startActivity.
    this(context,-1);
  }

  public LocationServiceDialog(Context context, int requestCode) {
    super(context);
    setTitleText("提示");
    setMessageText("您手机的定位功能已关闭，请立即开启");
    setPositiveButton("确定", new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        // Only a positive code starts the settings screen for a result, which needs context to be
        // an Activity so the result reaches its onActivityResult.
        if (requestCode > 0) {
          ((Activity) context).startActivityForResult(
                  new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                  requestCode);
        } else {
          context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }
}
