/*
 * Preset dialog with a prompt title and a confirm button. Clicking the button closes the dialog
 * through dismissDialog and then reports the click to the analytics tracker.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.ui.dialog.BaseDialog;

/**
 * 默认提示和确定按钮的弹窗
 */

public class ConfirmDialog extends BaseDialog<ConfirmDialog>
{
    public ConfirmDialog(Context context)
    {
        super(context);
        setTitle("提示");
        setPositiveButton("确定", new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                dismissDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
