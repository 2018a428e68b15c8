/*
 * Runs a camera barcode scanner and passes each detected barcode value to the presenter's collect
 * method, alongside a payment amount and an optional layoutAlipay button. setupViews reads the
 * arguments, builds the scan-line animation and queues a one-time idle handler that requests
 * camera permission. The permission callback creates the camera source, subscribes to
 * WorkflowModel's LiveData and starts detection. From then on, workflow state changes call
 * resumeScanning or pauseScanning, which start or stop the preview and the animation together.
 * onPause, onResume and onDestroy stop, restart and release the camera.
 */
package com.brisatix.rennevel.ui.collect.scan;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.pelsalia.model.WorkflowModel;
import com.brisatix.pelsalia.processor.CameraSource;
import com.brisatix.pelsalia.view.CameraSourcePreview;
import com.brisatix.pelsalia.view.GraphicOverlay;
import com.brisatix.ui.widget.largeimage.LargeImageView;

import java.io.IOException;

import app.external.vision.barcode.model.BarcodeField;
import app.cache.local.UserCache;
import app.collect.scan.CollectScanPresenter;
import app.core.navigation.router.Router;
import app.lib.scanner.processor.BarcodeProcessor;
import app.util2.NumberUtils;

public class CollectScanFragment extends BaseRenneVelFragment<CollectScanPresenter> {

    @BindView(R.id.scan_help_layout)
    public RelativeLayout layoutHelp;
    @BindView(R.id.scan_help_close)
    public ImageView imgClose;
    @BindView(R.id.custom_barcode_scanner_help)
    public TextView tvHelp;
    @BindView(R.id.custom_barcode_scanner_amount)
    public TextView tvAmount;
    @BindView(R.id.scan_alipay)
    public RelativeLayout layoutAlipay;
    @BindView(R.id.scan_help_image)
    public LargeImageView helpImage;

    // 图片扫描用控件
    @BindView(R.id.camera_preview)
    public CameraSourcePreview preview;
    @BindView(R.id.camera_preview_graphic_overlay)
    public GraphicOverlay graphicOverlay;
    @BindView(R.id.iv_scan_line)
    public ImageView ivScanLine;
    @BindView(R.id.iv_back)
    public ImageView ivBack;

    // The "Models"
    public WorkflowModel workflowModel;
    /**
     * The last workflow state this fragment acted on. The observer skips values equal to it, and
     * onPause and startDetection reset it to NOT_STARTED so that the next DETECTING is handled
     * again.
     */
    public WorkflowModel.WorkflowState workflowState;

    // Genneric Camera Source Wrapper
    public CameraSource cameraSource;

    /**
     * Holds the scan-line animation built in setupViews; resumeScanning starts it and
     * pauseScanning cancels it.
     */
    public AnimatorSet animatorSet = new AnimatorSet();

    /**
     * Gates the layoutAlipay click. resumeScanning and enableAlipay set it true, and only
     * disableAlipay sets it false; volatile makes each write visible to any reading thread.
     */
    public volatile boolean active;

    public static CollectScanFragment newInstance() {
        return new CollectScanFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scan_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        setClickListeners();
    }

    /**
     * 实例化presenter
     */
    @Override
    public CollectScanPresenter bindPresenter() {
        return new CollectScanPresenter(this);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .transparentStatusBar()
                .init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cameraSource stays null if the permission callback never ran or if starting the preview
        // failed.
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        workflowState = WorkflowModel.WorkflowState.NOT_STARTED;
        pauseScanning();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both fields are assigned only inside the permission callback, so the first resume skips
        // this and the callback starts detection itself. After a failed preview start,
        // cameraSource is null and detection stays off.
        if (workflowModel != null && cameraSource != null) {
            startDetection();
        }
    }

    /**
     * Marking the camera frozen first lets resumeScanning's isCameraLive check pass so the preview
     * restarts. Setting DETECTING last reaches the observer, which then calls resumeScanning. Each
     * call attaches a fresh BarcodeProcessor that draws on graphicOverlay and reports into
     * workflowModel.
     */
    private void startDetection() {
        // Reset the workflow state.
        workflowModel.markCameraFrozen();
        workflowState = WorkflowModel.WorkflowState.NOT_STARTED;
        cameraSource.setFrameProcessor(new BarcodeProcessor(graphicOverlay, workflowModel));
        workflowModel.setWorkflowState(WorkflowModel.WorkflowState.DETECTING);
    }

    /**
     * @param amount 展示消费者支付金额
     */
    private void setAmountText(String amount) {
        tvAmount.setText(amount);
    }

    private void setClickListeners() {
        imgClose.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                layoutHelp.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvHelp.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                layoutHelp.setVisibility(View.VISIBLE);
                // The large help image is loaded only the first time it is shown.
                if (helpImage.getVisibility() != View.VISIBLE) {
                    helpImage.setVisibility(View.VISIBLE);
                    helpImage.setImage(R.mipmap.ic_collect_help);
                }
                layoutHelp.bringToFront();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                getActivityCompact().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void observeWorkflow() {
        workflowModel = ViewModelProviders.of(this).get(WorkflowModel.class);
        workflowModel.getWorkflowState().observe(this, new Observer<WorkflowModel.WorkflowState>() {
            @Override
            public void onChanged(WorkflowModel.WorkflowState workflowState) {
                // Null states, and states equal to the one already handled, are ignored, so
                // repeated postings do not restart or stop the camera twice.
                if ((workflowState != null) && (CollectScanFragment.this.workflowState != workflowState)) {
                    CollectScanFragment.this.workflowState = workflowState;
                    switch (workflowState) {
                        case DETECTING:
                        case CONFIRMING: {
                            resumeScanning();
                            break;
                        }
                        // These states stop both the preview and the scan-line animation.
                        case SEARCHING:
                        case DETECTED:
                        case SEARCHED: {
                            pauseScanning();
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        });

        // Observes the barcode detected event to present the result.
        workflowModel.getDetectedBarcode().observe(this, new Observer<BarcodeField>() {
            @Override
            public void onChanged(@Nullable BarcodeField barcodeField) {
                // Only non-null fields reach the presenter, which receives the raw value string.
                if (barcodeField != null) {
                    getPresenter().collect(barcodeField.getValue());
                }
            }
        });
    }

    private void resumeScanning() {
        active = true;
        animatorSet.start();
        // The preview starts only when it is not already live, so repeated DETECTING or CONFIRMING
        // transitions leave it running. The live flag is set before start is called.
        if (workflowModel != null && !workflowModel.isCameraLive() && cameraSource != null) {
            try {
                workflowModel.markCameraLive();
                preview.start(cameraSource);
            } catch (IOException e) {
                // If the preview cannot open, the camera is marked frozen and the source is
                // released and cleared, so later onResume calls skip detection.
                workflowModel.markCameraFrozen();
                cameraSource.release();
                cameraSource = null;
            }
        }

    }

    private void pauseScanning() {
        animatorSet.cancel();
        // The animation is always cancelled, but the preview is stopped only when it was live.
        if (workflowModel != null && workflowModel.isCameraLive()) {
            workflowModel.markCameraFrozen();
            preview.stop();
        }
    }

    @SuppressLint("WrongConstant")
    private void setupViews() {
        Bundle arguments = getArguments();
        getPresenter().readArguments(arguments);
        // showAmount takes precedence over total_amount. The chosen value goes through
        // NumberUtils.centsStringToYuan and is prefixed with ￥. When both are empty, tvAmount
        // keeps its layout text.
        if (!TextUtils.isEmpty(arguments.getString("showAmount"))) {
            setAmountText("￥".concat(NumberUtils.centsStringToYuan(arguments.getString("showAmount"))));
        } else if (!TextUtils.isEmpty(arguments.getString("total_amount"))) {
            setAmountText("￥".concat(NumberUtils.centsStringToYuan(arguments.getString("total_amount"))));
        }
        // The button appears only when the user setting's display flag equals "1". A missing
        // setting, an empty flag or any other value makes it INVISIBLE, which still keeps its
        // space in the layout.
        if (null != UserCache.getUserSetting() && !TextUtils.isEmpty(UserCache.getUserSetting().getDisplay_alipay_csb())) {
            if ("1".equals(UserCache.getUserSetting().getDisplay_alipay_csb())) {
                layoutAlipay.setVisibility(View.VISIBLE);
                layoutAlipay.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // Navigation happens only while active is true. It forwards this
                        // fragment's own arguments and waits for a result under request code
                        // 10002.
                        if (active) {
                            Router.getInstance().build("/page/alipay/csb").withExtras(arguments).navigateForResult(getHostActivity(), 10002);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                layoutAlipay.setVisibility(View.INVISIBLE);
            }
        } else {
            layoutAlipay.setVisibility(View.INVISIBLE);
        }
        // The line slides 1000 pixels down over 3000 ms and repeats without end.
        ObjectAnimator y = ObjectAnimator.ofFloat(ivScanLine, "translationY", 0f, 1000f);
        y.setDuration(3000);
        y.setRepeatCount(ObjectAnimator.INFINITE);
        y.setRepeatMode(ObjectAnimator.INFINITE);
        // The five alpha keyframes are evenly spaced, so the line fades in over the first quarter
        // of each cycle's progress, stays opaque through the middle half and fades out in the last
        // quarter.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(ivScanLine, "alpha", 0f, 1.0f, 1.0f, 1.0f, 0f);
        alpha.setDuration(3000);
        alpha.setRepeatCount(ObjectAnimator.INFINITE);
        alpha.setRepeatMode(ObjectAnimator.INFINITE);
        // with() makes the slide and the fade run together as one set.
        animatorSet.play(y).with(alpha);

        // Ask for the camera permission once the UI is idle, then start scanning.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                getPresenter().requestPermission(new String[]{Manifest.permission.CAMERA}, 2, new Runnable() {
                    @Override
                    public void run() {
                        // cameraSource and workflowModel are assigned only here, so nothing scans
                        // before permission is granted. observeWorkflow must run before
                        // startDetection, or the DETECTING state set there would have no observer
                        // to resume scanning.
                        cameraSource = new CameraSource(graphicOverlay);
                        observeWorkflow();
                        startDetection();
                    }
                }, false);
                return false;
            }
        });
    }

    /**
     * 禁用alipay csb点击
     */
    public void disableAlipay() {
        // Clears both the flag and the view's enabled state. resumeScanning later sets active back
        // to true but does not re-enable the view.
        active = false;
        layoutAlipay.setEnabled(false);
    }

    /**
     * 允许alipay csb点击
     */
    public void enableAlipay() {
        active = true;
        layoutAlipay.setEnabled(true);
    }
}
