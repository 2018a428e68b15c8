// Stand-in for the vendor's camera view com.elvotix.yhb.cameralib.JCameraView (its camera library, obfuscated
// and not in the first commit): the camera is a device, so this view shows no preview, keeps the lens and the
// video path it is given, and takes nothing (capture and record report nothing to the listeners).
package com.elvotix.yhb.cameralib;

import android.content.Context;
import android.widget.FrameLayout;

import com.elvotix.yhb.cameralib.listener.ErrorListener;
import com.elvotix.yhb.cameralib.listener.JCameraListener;

public class JCameraView extends FrameLayout {

    private int position = CameraConstants.POSITION_FRONT;
    private String saveVideoPath;
    private JCameraListener listener;
    private ErrorListener errorListener;

    public JCameraView(Context context) {
        super(context);
    }

    public void setJCameraListener(JCameraListener listener) {
        this.listener = listener;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setCameraPosition(int position) {
        this.position = position;
    }

    public int getCameraPosition() {
        return position;
    }

    public void setSaveVideoPath(String path) {
        this.saveVideoPath = path;
    }

    public String getSaveVideoPath() {
        return saveVideoPath;
    }

    /** Takes a photo (no camera here: nothing). */
    public void takePicture() {
    }

    /** Switches between the back and the front lens. */
    public void switchCamera() {
        position = position == CameraConstants.POSITION_BACK ? CameraConstants.POSITION_FRONT : CameraConstants.POSITION_BACK;
    }

    /** Starts recording (no camera here: nothing). */
    public void startRecord() {
    }

    /** Stops recording. */
    public void stopRecord() {
    }

    /** Confirms the photo taken. */
    public void confirm() {
    }

    /** Stops the preview as the camera layout closes. */
    public void stopPreview() {
    }

    /** Releases the camera once the layout is hidden. */
    public void release() {
    }

    /** Resumes the preview when the page comes back. */
    public void resumePreview() {
    }
}
