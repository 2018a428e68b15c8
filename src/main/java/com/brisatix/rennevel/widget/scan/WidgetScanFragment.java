/*
 * Sets the title and tips from the arguments, attaches a ScanHelper to the layout's ScanView, and
 * ties its start, pause and release to onResume, onPause and onDestroyView. Both result paths, the
 * live scan callback and handleScanResult, end in finishWith, which sets RESULT_OK and closes the
 * activity. The album button starts the image picker with request code 10006.
 */
package com.brisatix.rennevel.widget.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.google.mlkit.vision.barcode.Barcode;

import app.album.ImagePicker;
import app.scan.result.WidgetScanPresenter;
import me.devilsen.czxing.code.BarcodeFormat;
import me.devilsen.czxing.view.ScanView;
import scan.ScanCallback;
import scan.ScanHelper;

/**
 * Scan page opened by the web and Weex scan bridges (/page/widget/scan): the camera's scanner
 * (ScanHelper) or its presenter, from a picked photo, finds the code; the code goes back to the
 * caller as the "result" extra.
 */
public class WidgetScanFragment extends BaseRenneVelFragment<WidgetScanPresenter> implements ScanCallback {

    /**
     * Created in onCreateView, so the lifecycle methods below depend on the view having been
     * created.
     */
    public ScanHelper scanHelper;

    public static WidgetScanFragment newInstance() {
        return new WidgetScanFragment();
    }

    @Override
    public WidgetScanPresenter bindPresenter() {
        return new WidgetScanPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_scan_fragment, container, false);
        // Missing arguments become an empty Bundle; the title then falls back to the string
        // resource and the tips to empty text.
        Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
        ((TextView) view.findViewById(R.id.widget_scan_title)).setText(arguments.getString("title", getString(R.string.widget_scan_title)));
        ((TextView) view.findViewById(R.id.widget_scan_tips)).setText(arguments.getString("tips", ""));
        view.findViewById(R.id.widget_scan_album).setOnClickListener(v ->
                ImagePicker.from(requireActivity()).forResult(10006));
        scanHelper = new ScanHelper(requireActivity(), this);
        scanHelper.setScanView((ScanView) view.findViewById(R.id.widget_scan_view));
        scanHelper.configureScanBox();
        return view;
    }

    /** The bridges that open this page have asked for the camera already. */
    @Override
    public void onResume() {
        super.onResume();
        scanHelper.startScanning();
    }

    @Override
    public void onPause() {
        scanHelper.pauseScan();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        scanHelper.release();
        super.onDestroyView();
    }

    /** Returns the code's text to the page that opened the scan and closes it. */
    public void handleScanResult(Barcode barcode) {
        // A null barcode leaves the page open without a result.
        if (barcode != null) {
            finishWith(barcode.getRawValue());
        }
    }

    @Override
    public void onScanResult(String result, BarcodeFormat format) {
        finishWith(result);
    }

    private void finishWith(String code) {
        FragmentActivity activity = getActivity();
        // The activity is null once the fragment is detached; a result arriving then is dropped.
        if (activity == null) {
            return;
        }
        Intent data = new Intent();
        // The caller reads the code from the "result" extra, and setResult comes before finish so
        // that it is delivered.
        data.putExtra("result", code);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    /**
     * Brightness changes and camera open errors are ignored, and the page stays open with no
     * result.
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean dark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
    }
}
