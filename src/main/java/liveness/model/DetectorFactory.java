package liveness.model;

/**
 * How camera frames are prepared for detection: whether the image is flipped, how much of it is
 * cropped around the face area and the rotation applied before detection (degrees).
 */
public class DetectorFactory {

    public final boolean flip;
    public final float cropScale;
    public final float cropWidthRatio;
    public final float cropHeightRatio;
    public final int angle;

    /**
     * @param flip            mirror the image (front camera)
     * @param cropScale       share of the image width kept around the face area, 1.0 keeps it all
     * @param cropRatio       vertical offset of the crop, as a share of the image height
     * @param angle           rotation before detection, in degrees
     */
    public DetectorFactory(boolean flip, float cropScale, float cropRatio, int angle) {
        this(flip, cropScale, cropScale, cropRatio, angle);
    }

    public DetectorFactory(boolean flip, float cropScale, float cropWidthRatio, float cropHeightRatio, int angle) {
        this.flip = flip;
        this.cropScale = cropScale;
        this.cropWidthRatio = cropWidthRatio;
        this.cropHeightRatio = cropHeightRatio;
        this.angle = angle;
    }

    public boolean isFlip() {
        return flip;
    }

    public float getCropScale() {
        return cropScale;
    }

    public float getCropWidthRatio() {
        return cropWidthRatio;
    }

    public float getCropHeightRatio() {
        return cropHeightRatio;
    }

    public int getAngle() {
        return angle;
    }

    /** The rotation applied to frames before detection; the same as {@link #getAngle()}. */
    public int getPreRotation() {
        return angle;
    }
}
