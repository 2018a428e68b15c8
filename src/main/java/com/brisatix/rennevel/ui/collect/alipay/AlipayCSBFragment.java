/*
 * Scans a customer's payment code with the camera and pays the entered amount through the
 * presenter. onViewCreated copies the arguments into the presenter's view model and shows the
 * amount. It then builds the ScanManager, which gets its views back through getTopView and
 * getTextureView. The fragment lifecycle is passed on to the scanner as resume, pause and destroy.
 * A decoded code arrives in onMaResult and goes to the presenter's pay together with the remark.
 */
package com.brisatix.rennevel.ui.collect.alipay;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alipay.mobile.mascanengine.MaScanResult;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.scan.view.APTextureView;
import com.brisatix.scan.view.ToolScanTopView;

import app.collect.alipay.AlipayCSBPresenter;
import app.display.ToastManager;
import app.util2.NumberUtils;
import scan.ScanManager;
import scan.ScanViewHost;

/**
 * The Alipay CSB page (route /page/alipay/csb), opened by the scan page's Alipay button with the
 * scan page's arguments: the Alipay scanner (ScanManager) reads the customer's code, which is paid
 * through the presenter.
 */
public class AlipayCSBFragment extends BaseRenneVelFragment<AlipayCSBPresenter> implements ScanViewHost {

    /**
     * Set in onViewCreated; the ScanManager reads this field and textureView through the
     * ScanViewHost getters.
     */
    public ToolScanTopView topView;
    public APTextureView textureView;
    public TextView tvAmount;
    public ScanManager scanManager;

    @Override
    public AlipayCSBPresenter bindPresenter() {
        return new AlipayCSBPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alipay_csb_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        topView = view.findViewById(R.id.alipay_csb_top);
        textureView = view.findViewById(R.id.alipay_csb_texture);
        tvAmount = view.findViewById(R.id.alipay_csb_amount);
        if (getArguments() != null) {
            // Without arguments the view model keeps its own default bundle, and tvAmount stays
            // empty.
            getPresenter().viewModel.arguments = getArguments();
            String amount = getArguments().getString("total_amount");
            // total_amount is a string in cents; its absence shows an empty amount rather than
            // "￥".
            tvAmount.setText(amount == null ? "" : "￥".concat(NumberUtils.centsStringToYuan(amount)));
        }
        scanManager = new ScanManager(getActivityCompact(), this);
        // Camera access is decided before setupViews, so the scanner is set up knowing whether the
        // permission was granted.
        scanManager.cameraEnabled = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        scanManager.setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        scanManager.resume();
    }

    @Override
    public void onPause() {
        // The scanner is paused before super.onPause, while the view is still attached.
        scanManager.pause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The scanner was built in onViewCreated, so it is released together with the view and not
        // in onDestroy.
        scanManager.destroy();
        super.onDestroyView();
    }

    @Override
    public ToolScanTopView getTopView() {
        return topView;
    }

    @Override
    public APTextureView getTextureView() {
        return textureView;
    }

    /** The code read: paid, with the scan page's remark. */
    @Override
    public void onMaResult(MaScanResult result) {
        // When there are no arguments the remark is null.
        getPresenter().pay(result.text, getArguments() == null ? null : getArguments().getString("remark"));
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastManager.getInstance().showLong(getString(R.string.collect_alipay_camera_error));
    }
}
