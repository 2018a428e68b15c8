// Stand-in for the OliveApp camera SDK class com.oliveapp.camerasdk.CameraManager (not served): the preview
// callback types the liveness controllers implement, over android.hardware.Camera.
package com.oliveapp.camerasdk;

import android.hardware.Camera;

/** Opens the camera and hands preview frames to a callback. */
public class CameraManager {

    /** Receives each preview frame with the camera and the frame's rotation / timestamp. */
    public interface CameraPreviewDataCallback {
        void onPreviewFrame(byte[] data, CameraProxy camera, int rotation);
    }

    /** The open camera. */
    public static class CameraProxy {
        private final Camera camera;

        public CameraProxy(Camera camera) {
            this.camera = camera;
        }

        public Camera getCamera() {
            return camera;
        }

        public Camera.Parameters getParameters() {
            return camera.getParameters();
        }

        public void setParameters(Camera.Parameters parameters) {
            camera.setParameters(parameters);
        }
    }
}
