/*
 * Process step that re-encodes the bitmap as JPEG at falling quality until it fits within maxSize
 * kilobytes, then continues the chain with the decoded result.
 */
package app.photo.process;

import app.photo.util.ImageUtils;

/**
 * 把图片压缩到指定大小（KB）以内
 */
public class ScalePhotoProcessor extends BaseProcessor {

    /**
     * Limit in KB; the check uses integer division, so with 500 any size up to 513023 bytes
     * passes.
     */
    public int maxSize = 500;

    public ScalePhotoProcessor() {

    }

    @Override
    public String getName() {
        return ScalePhotoProcessor.class.getSimpleName();
    }

    @Override
    public void process(PhotoContext photoContext, ProcessCallback callback) {
        // 压缩
        photoContext.setBitmap(ImageUtils.compressToMaxKb(photoContext.getBitmap(), maxSize));
        super.process(photoContext, callback);
    }

    public ScalePhotoProcessor setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

}
