/*
 * Preview step that resizes the bitmap: mode 0 scales both sides by a factor, mode 1 shrinks to a
 * target height keeping the aspect ratio, and any other mode leaves the bitmap unchanged.
 */
package app.photo.process;

import android.graphics.Bitmap;

import app.photo.util.ImageUtils;

/**
 * 按比例或按目标高度缩放图片
 */
public class CropPhotoProcessor extends BaseProcessor {

    /**
     * Factor used in mode 0; 0.5 turns 4000x3000 into 2000x1500.
     */
    public float scale = 0.5f;
    /**
     * Target height in pixels for mode 1; images that are not taller than this keep their size.
     */
    public int size = 800;
    public int mode = 0;

    public CropPhotoProcessor() {

    }

    @Override
    public String getName() {
        return CropPhotoProcessor.class.getSimpleName();
    }

    @Override
    public void preview(PhotoContext photoContext, ProcessCallback callback) {
        Bitmap bitmap = null;
        // 缩放
        if (mode == 0) {
            bitmap = ImageUtils.scale(photoContext.getBitmap(), scale);
        } else if (mode == 1) {
            bitmap = ImageUtils.scaleToHeight(photoContext.getBitmap(), size);
        }

        // A null result (another mode, or a null input bitmap) leaves the current bitmap in place.
        if (bitmap != null) {
            photoContext.setBitmap(bitmap);
        }
        super.preview(photoContext, callback);
    }

    /**
     * Setters return this so configuration can be chained.
     */
    public CropPhotoProcessor setSize(int size) {
        this.size = size;
        return this;
    }

    public CropPhotoProcessor setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public CropPhotoProcessor setMode(int mode) {
        this.mode = mode;
        return this;
    }
}
