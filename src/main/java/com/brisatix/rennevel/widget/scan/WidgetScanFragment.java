package com.brisatix.rennevel.widget.scan;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.google.mlkit.vision.barcode.Barcode;

import app.scan.result.WidgetScanPresenter;

/**
 * Scan page opened by the web and Weex scan bridges (/page/widget/scan). Its presenter decodes a
 * code from a picked photo; the code goes back to the caller as the "result" extra.
 */
public class WidgetScanFragment extends BaseRenneVelFragment<WidgetScanPresenter> {

    public static WidgetScanFragment newInstance() {
        return new WidgetScanFragment();
    }

    /** Returns the code's text to the page that opened the scan and closes it. */
    public void handleScanResult(Barcode barcode) {
        FragmentActivity activity = getActivity();
        if (activity == null || barcode == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("result", barcode.getRawValue());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
