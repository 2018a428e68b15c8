package liveness.model;

import liveness.session.ImageConfig;

/**
 * One camera frame (NV21 bytes) waiting for detection. {@link #imageConfig} describes every
 * frame of the running camera: preview size, target size, crop and rotation.
 */
public class FrameData {

    /** Shared by all frames; set up by the first detector that is initialised. */
    public static ImageConfig imageConfig;

    public byte[] data;
    public long timestamp;
    public int frameId;
}
