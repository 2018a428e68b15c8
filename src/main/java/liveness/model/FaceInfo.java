package liveness.model;

/**
 * Where the face was found in a frame, in pixels of the processed image. A frame without a face
 * has width and height 0.
 */
public class FaceInfo {
    public float x;
    public float y;
    public float width;
    public float height;

    public boolean hasFace() {
        return width > 0 && height > 0;
    }

    @Override
    public String toString() {
        return "FaceInfo{x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + "}";
    }
}
