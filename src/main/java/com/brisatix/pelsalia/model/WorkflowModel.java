package com.brisatix.pelsalia.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.mlkit.vision.barcode.Barcode;

import app.external.vision.barcode.model.BarcodeField;

/**
 * State of the live barcode scan workflow shared by the scan page and its frame processor:
 * the current step, the detected barcode and whether the camera preview is live.
 */
public class WorkflowModel extends AndroidViewModel {

    /**
     * Steps of the scan workflow.
     */
    public enum WorkflowState {
        NOT_STARTED,
        DETECTING,
        DETECTED,
        CONFIRMING,
        CONFIRMED,
        SEARCHING,
        SEARCHED
    }

    private final MutableLiveData<WorkflowState> workflowState = new MutableLiveData<>();
    private final MutableLiveData<BarcodeField> detectedBarcode = new MutableLiveData<>();
    private final MutableLiveData<Barcode> detection = new MutableLiveData<>();

    private boolean cameraLive = false;

    public WorkflowModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<WorkflowState> getWorkflowState() {
        return workflowState;
    }

    public MutableLiveData<BarcodeField> getDetectedBarcode() {
        return detectedBarcode;
    }

    public MutableLiveData<Barcode> getDetection() {
        return detection;
    }

    /**
     * Posts the new step; repeats of the current step are dropped.
     */
    public void setWorkflowState(WorkflowState state) {
        if (state != workflowState.getValue()) {
            workflowState.setValue(state);
        }
    }

    public void markCameraLive() {
        cameraLive = true;
    }

    public void markCameraFrozen() {
        cameraLive = false;
    }

    public boolean isCameraLive() {
        return cameraLive;
    }
}
