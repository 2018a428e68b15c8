package com.elvotix.yhb.cameralib;

/** The camera lenses JCameraView opens. */
public final class CameraConstants {
    public static final int POSITION_BACK = 0;
    public static final int POSITION_FRONT = 1;

    private CameraConstants() {
    }
}
