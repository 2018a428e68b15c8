/*
 * Holds the settings that turn a camera frame into a detector image, as plain fields behind
 * getters and setters. Only setRotation reshapes its input; the crop values and cropMode have no
 * setters, so they are fixed once constructed. describe builds the one-line log form that toString
 * wraps.
 */
package liveness.session;

/**
 * How camera frames become detection images: the camera preview size, the size of the image the
 * detector works on, the crop around the face area and the rotation (degrees) applied first.
 */
public class ImageConfig {

    private int previewWidth;
    private int previewHeight;
    private int width;
    private int height;
    private float cropScale;
    private float cropWidthRatio;
    private float cropHeightRatio;
    private int cropMode;
    private int rotation;

    /**
     * Stores rotation exactly as passed, so -90 or 450 stay as given here; only setRotation brings
     * a value into 0 to 359.
     */
    public ImageConfig(int previewWidth, int previewHeight, int width, int height,
                       float cropScale, float cropWidthRatio, float cropHeightRatio,
                       int cropMode, int rotation) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.width = width;
        this.height = height;
        this.cropScale = cropScale;
        this.cropWidthRatio = cropWidthRatio;
        this.cropHeightRatio = cropHeightRatio;
        this.cropMode = cropMode;
        this.rotation = rotation;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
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

    public int getCropMode() {
        return cropMode;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        // Java's % keeps the dividend's sign, so 360 is added before the second %: -90 gives -90 +
        // 360 = 270, then 270 % 360 = 270; 450 gives 90 + 360 = 450, then 450 % 360 = 90.
        this.rotation = ((rotation % 360) + 360) % 360;
    }

    /** One line for logs. */
    public String describe() {
        // Floats use Java's default formatting, so a crop scale of 1 prints as 1.0.
        return "preview=" + previewWidth + "x" + previewHeight + ", target=" + width + "x" + height
                + ", crop=" + cropScale + "/" + cropWidthRatio + "/" + cropHeightRatio
                + ", cropMode=" + cropMode + ", rotation=" + rotation;
    }

    @Override
    public String toString() {
        return "ImageConfig{" + describe() + "}";
    }
}
