/*
 * Preview step that turns the bitmap upright: a nonzero rotation is undone by rotating 360 minus
 * it (90 becomes 270), and rotation resets to 0 so a repeat run does nothing.
 */
package app.photo.process;

import app.photo.util.ImageUtils;

/**
 * 按拍摄角度把图片旋转回正
 */
public class AutoFixProcessor extends BaseProcessor {

    public AutoFixProcessor() {

    }

    @Override
    public String getName() {
        return AutoFixProcessor.class.getSimpleName();
    }

    @Override
    public void preview(PhotoContext photoContext, ProcessCallback callback) {
        if (photoContext.getRotation() != 0) {
            // rotate recycles the old bitmap when it makes a new one, so the context must take the
            // returned bitmap.
            photoContext.setBitmap(ImageUtils.rotate(photoContext.getBitmap(), 360 - photoContext.getRotation()));
            photoContext.setRotation(0);
        }
        super.preview(photoContext, callback);
    }
}
