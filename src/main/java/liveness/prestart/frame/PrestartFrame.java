package liveness.prestart.frame;

import liveness.model.FrameData;
import liveness.session.ImageConfig;

/**
 * A frame the pre-check looked at: its bytes and id, and the image settings it was read with.
 */
public class PrestartFrame {

    public final byte[] data;
    public final int frameId;
    public final long timestamp;
    public final int width;
    public final int height;
    public final int rotation;

    public PrestartFrame(FrameData frame, ImageConfig config) {
        this.data = frame.data;
        this.frameId = frame.frameId;
        this.timestamp = frame.timestamp;
        this.width = config == null ? 0 : config.getPreviewWidth();
        this.height = config == null ? 0 : config.getPreviewHeight();
        this.rotation = config == null ? 0 : config.getRotation();
    }
}
