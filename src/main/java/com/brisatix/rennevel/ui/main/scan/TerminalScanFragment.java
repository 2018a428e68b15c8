/*
 * Runs a camera barcode scanner screen. Once the view exists and the main thread is idle, camera
 * permission is requested; when granted, a CameraSource is built over the graphic overlay,
 * WorkflowModel state and detection LiveData are observed, and detection begins. Workflow states
 * drive startScanning and stopScanning, which run the scan-line animation and the camera preview,
 * while each detected barcode goes to the presenter through handleUrl. onPause stops the camera,
 * onResume restarts detection once the model exists, and onDestroy releases the camera.
 */
package com.brisatix.rennevel.ui.main.scan;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.http.model.TerminalScanData;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.pelsalia.model.WorkflowModel;
import com.brisatix.pelsalia.processor.CameraSource;
import com.brisatix.pelsalia.view.CameraSourcePreview;
import com.brisatix.pelsalia.view.GraphicOverlay;

import java.io.IOException;

import app.core.navigation.fragment.FragmentHelper;
import app.core.scanner.processor.DetectionProcessor;
import app.core.navigation.router.Router;
import app.merchant.scan.TerminalScanPresenter;

public class TerminalScanFragment extends BaseRenneVelFragment<TerminalScanPresenter> {

    @BindView(R.id.camera_preview)
    public CameraSourcePreview preview;

    @BindView(R.id.camera_preview_graphic_overlay)
    public GraphicOverlay      graphicOverlay;

    @BindView(R.id.iv_scan_line)
    public ImageView           ivScanLine;

    @BindView(R.id.tv_scan_question)
    public TextView            tvScanQuestion;

    @BindView(R.id.iv_back)
    public ImageView           ivBack;

    @BindView(R.id.tv_album)
    public TextView            tvAlbum;

    /**
     * Shared by startScanning and stopScanning: started while scanning, cancelled when scanning
     * stops.
     */
    public AnimatorSet animatorSet = new AnimatorSet();

    public CameraSource cameraSource;

    public WorkflowModel workflowModel;

    /**
     * Last state this fragment acted on; the state observer skips emissions equal to it, so
     * resetting it to NOT_STARTED lets the next DETECTING count as a change.
     */
    public WorkflowModel.WorkflowState workflowState;

    /**
     * Opened when the question text is tapped; null until setTerminalUrl runs.
     */
    public String terminalUrl;

    @Override
    public TerminalScanPresenter bindPresenter() {
        return new TerminalScanPresenter(this);
    }

    public void returnResult(String code) {

        // The code is routed first, then returned to the calling activity under the key result
        // with RESULT_OK; the result is set before finish is called so it travels back when the
        // activity closes.
        Router.getInstance().withData(code).start(getContext());

        Intent intent = new Intent();
        intent.putExtra("result", code);
        getActivityCompact().setResult(Activity.RESULT_OK, intent);
        finish();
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
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_scan_device, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (cameraSource != null) {
            // Nulling the source makes the null check in startScanning skip the camera from here
            // on.
            cameraSource.release();
            cameraSource = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resetting the local state keeps the DETECTING set by the next startDetection from being
        // filtered out as a repeat.
        workflowState = WorkflowModel.WorkflowState.NOT_STARTED;
        stopScanning();
    }

    @Override
    public void onResume() {
        super.onResume();
        // workflowModel is set only after camera permission is granted, so a resume before that
        // does nothing; later resumes restart detection.
        if (workflowModel != null) {
            startDetection();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The scan line moves 1000 pixels down over 3000 ms and repeats without end.
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(ivScanLine, "translationY", 0f,1000);
        objectAnimatorY.setDuration(3000);
        objectAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimatorY.setRepeatMode(-1);

        // Five evenly spaced keyframes over 3000 ms: the line fades in during the first 750 ms,
        // stays opaque until 2250 ms and fades out in the last 750 ms.
        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(ivScanLine, "alpha", 0f,1f,1f,1f,0f);
        objectAnimatorAlpha.setDuration(3000);
        objectAnimatorAlpha.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimatorAlpha.setRepeatMode(-1);

        // play().with() runs both animators together; the set is started only by startScanning.
        animatorSet.play(objectAnimatorY).with(objectAnimatorAlpha);

        // The permission request waits until the main message queue has no pending work, so the
        // screen is laid out first; returning false removes the handler after its single run.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                getPresenter().requestPermissions(new String[]{Manifest.permission.CAMERA}, 2, new Runnable() {
                    @Override
                    public void run() {
                        // Order matters: observeWorkflow assigns workflowModel, which
                        // startDetection dereferences, and the camera source must exist before
                        // startDetection installs the frame processor on it.
                        cameraSource = new CameraSource(graphicOverlay);
                        // 观察业务流程走向，启动扫码等
                        observeWorkflow();
                        startDetection();
                    }
                }, false);

                return false;
            }
        });

        tvScanQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens whatever terminalUrl holds at tap time.
                Router.getInstance()
                      .openPage(terminalUrl);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivityCompact().onBackPressed();
            }
        });

        tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both storage read and write permissions are requested before the album picker
                // opens.
                getPresenter()
                        .requestPermissions(new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                5,
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        launchAlbumPicker();
                                    } }, false);
            }
        });

        // The configuration load is requested once per view creation.
        getPresenter().loadConfig();
    }

    private void launchAlbumPicker() {
        FragmentHelper.openAlbum(this);
    }

    private void startDetection() {
        // Freeze the camera and go back to the initial state.
        workflowModel.markCameraFrozen();
        workflowState = WorkflowModel.WorkflowState.NOT_STARTED;
        // 设置扫码检测处理器
        cameraSource.setFrameProcessor(new DetectionProcessor(graphicOverlay, workflowModel));
        // With the local copy reset above, setting DETECTING always reaches the state observer as
        // a change and so calls startScanning.
        workflowModel.setWorkflowState(WorkflowModel.WorkflowState.DETECTING);
    }

    private void observeWorkflow() {

        // ViewModelProviders.of(this) scopes the model to this fragment, so repeated calls return
        // the same instance while the fragment lives.
        workflowModel = ViewModelProviders.of(this).get(WorkflowModel.class);

        workflowModel
                .getWorkflowState()
                .observe(
                        this,
                        new Observer<WorkflowModel.WorkflowState>() {
                            @Override
                            public void onChanged(WorkflowModel.WorkflowState workflowState) {

                                // Null states and states equal to the last handled one are
                                // ignored, so each real change starts or stops the camera once.
                                if (workflowState != null && workflowState != getWorkflowState(TerminalScanFragment.this)) {
                                    setWorkflowState(TerminalScanFragment.this, workflowState);
                                    // DETECTING and CONFIRMING keep the camera running; SEARCHING,
                                    // DETECTED and SEARCHED stop it. Any other state, such as
                                    // NOT_STARTED, only updates the local copy.
                                    switch (workflowState) {
                                        case DETECTING:
                                        case CONFIRMING:
                                            startScanningOf(TerminalScanFragment.this);
                                            break;

                                        case SEARCHING:
                                        case DETECTED:
                                        case SEARCHED:
                                            stopScanningOf(TerminalScanFragment.this);
                                            break;
                                    }
                                }
                            }
                        });

        workflowModel
                .getDetection()
                .observe(
                        this,
                        detection -> {
                            // Null detections are dropped; a barcode's raw text and format go on
                            // to the presenter.
                            if (detection != null) {
                                handleDetectionResult(detection);
                            }
                        });
    }

    public void handleDetectionResult(com.google.mlkit.vision.barcode.Barcode detection) {
        getPresenter()
                .handleUrl(detection.getRawValue(),
                           detection.getFormat());
    }

    /**
     * Only the URL is kept from the scan data.
     */
    public void setTerminalUrl(TerminalScanData data) {
        terminalUrl = data.getUrl();
    }

    private void startScanning() {
        animatorSet.start();
        // The animation starts on every call, but the camera starts only when the model exists,
        // the camera is not already live and a source is present. On IOException the source is
        // released and nulled, so later calls skip starting the camera.
        if (workflowModel != null && !workflowModel.isCameraLive() && cameraSource != null) {
            try {
                workflowModel.markCameraLive();
                preview.start(cameraSource);
            } catch (IOException e) {
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    private void stopScanning() {
        animatorSet.cancel();
        // The preview is touched only when the camera is marked live, so a repeated call does
        // nothing beyond cancelling the animation.
        if (workflowModel != null && workflowModel.isCameraLive()) {
            workflowModel.markCameraFrozen();
            preview.stop();
        }
    }

    /**
     * Static accessors through which the anonymous state observer reads and writes this fragment's
     * state; setWorkflowState returns the value it stored.
     */
    public static WorkflowModel.WorkflowState getWorkflowState(TerminalScanFragment fragment) {
        return fragment.workflowState;
    }

    public static WorkflowModel.WorkflowState setWorkflowState(TerminalScanFragment fragment, WorkflowModel.WorkflowState newState) {
        fragment.workflowState = newState;
        return newState;
    }

    /**
     * Static forwarders to this fragment's private methods and fields, taking the target instance
     * as their argument.
     */
    public static void openAlbumPickerOf(TerminalScanFragment terminalScanFragment) {
        terminalScanFragment.launchAlbumPicker();
    }

    public static void startScanningOf(TerminalScanFragment terminalScanFragment) {
        terminalScanFragment.startScanning();
    }

    public static void stopScanningOf(TerminalScanFragment terminalScanFragment) {
        terminalScanFragment.stopScanning();
    }

    public static String getTerminalUrl(TerminalScanFragment terminalScanFragment) {
        return terminalScanFragment.terminalUrl;
    }

    public static void startDetectionOf(TerminalScanFragment terminalScanFragment) {
        terminalScanFragment.startDetection();
    }

    public static void observeWorkflow(TerminalScanFragment terminalScanFragment) {
        terminalScanFragment.observeWorkflow();
    }

    /**
     * Stores the given source on the fragment and returns what was stored.
     */
    public static CameraSource setCameraSource(TerminalScanFragment terminalScanFragment, CameraSource cameraSource) {
        terminalScanFragment.cameraSource = cameraSource;
        return terminalScanFragment.cameraSource;
    }
}
