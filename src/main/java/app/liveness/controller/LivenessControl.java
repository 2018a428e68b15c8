/*
 * Controller contract on top of the preview frame callback: read and step the state, fetch
 * results, pass head angles, and release.
 */
package app.liveness.controller;

import com.oliveapp.camerasdk.CameraManager;

import liveness.model.DetectionResult;

public interface LivenessControl extends CameraManager.CameraPreviewDataCallback {

    int getState();

    void release();

    void advanceState();

    DetectionResult getDetectionResult();

    boolean setAngles(float yaw, float pitch, float roll, float scale);

    void checkPrestart();
}
