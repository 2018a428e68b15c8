/*
 * Preset dialog with a prompt title and a cancel button. Clicking the button closes the dialog
 * through dismissDialog and then reports the click to the analytics tracker.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.ui.dialog.BaseDialog;

/**
 * 默认提示 和取消按钮的弹窗
 */
public class CancelDialog extends BaseDialog<CancelDialog>
{
    public CancelDialog(Context context)
    {
        super(context);
        setTitle("提示");
        setNegativeButton("取消", new View.OnClickListener()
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
