package liveness.session;

/**
 * A frame image kept by the session (NV21 bytes of imageWidth x imageHeight) with the face
 * rectangle found in it.
 */
public class FaceImage {

    private byte[] data;
    private final int imageWidth;
    private final int imageHeight;
    private final int x;
    private final int y;
    private final int rectWidth;
    private final int rectHeight;

    public FaceImage(byte[] data, int imageWidth, int imageHeight, int x, int y, int rectWidth, int rectHeight) {
        this.data = data;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.x = x;
        this.y = y;
        this.rectWidth = rectWidth;
        this.rectHeight = rectHeight;
    }

    public byte[] getData() {
        return data;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getRectWidth() {
        return rectWidth;
    }

    public int getRectHeight() {
        return rectHeight;
    }

    /** Frees the image bytes once they have been used. */
    public void recycle() {
        data = null;
    }
}
