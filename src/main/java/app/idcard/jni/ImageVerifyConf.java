/*
 * Java wrapper over a native image verification config: source image size, target size, horizontal
 * percent and margin, vertical offset, pre-rotation degree and flip flag. Every getter and setter
 * reads or writes the native struct directly through JNI using nativeHandle, so no value is cached
 * in Java, and after release every accessor sends handle 0. The captor receives the config through
 * getNativeHandle, which maps null to 0. The nine-argument constructor creates and owns a native
 * object, while the handle constructor can wrap one without owning it.
 */
package app.idcard.jni;

import com.oliveapp.face.idcardcaptorsdk.nativecode.session_manager.idcard_captor_android_wrapperJNI;

public class ImageVerifyConf {
    public boolean ownsNative;
    public long nativeHandle;

    /**
     * With ownsNative false, release only forgets the pointer, and the native object stays alive
     * for whoever does own it.
     */
    public ImageVerifyConf(long handle, boolean ownsNative) {
        this.ownsNative = ownsNative;
        nativeHandle = handle;
    }

    /**
     * Static so that callers can pass a config that may be null; null maps to 0, and IdCardCaptor
     * sends that value to the native layer.
     */
    public static long getNativeHandle(ImageVerifyConf imageVerifyConf) {
        return imageVerifyConf == null ? 0 : imageVerifyConf.nativeHandle;
    }

    /**
     * Synchronized, and the handle is zeroed whether or not this wrapper owns it, so a later call
     * from finalize skips deletion and deletion happens at most once.
     */
    public synchronized void release() {
        if (nativeHandle != 0) {
            if (ownsNative) {
                ownsNative = false;
                idcard_captor_android_wrapperJNI.delete_ImageForVerifyConf(this.nativeHandle);
            }
            nativeHandle = 0;
        }
    }

    /**
     * The arguments reach the native constructor in exactly this order; swapping two of the int
     * sizes still compiles but builds a different config.
     */
    public ImageVerifyConf(int imgWidthForVerify, int imgHeightForVerify,
                           int targetWidthForVerify, int targetHeightForVerify, float horizontalPercent,
                           float verticalOffset, int preRotationDegree, int horizontalMargin,
                           boolean shouldFlip) {
        this(idcard_captor_android_wrapperJNI.new_ImageForVerifyConf(imgWidthForVerify, imgHeightForVerify,
                targetWidthForVerify, targetHeightForVerify, horizontalPercent,
                verticalOffset, preRotationDegree, horizontalMargin,
                shouldFlip), true);
    }


    public int getHorizontalMargin() {
        // Reads the live native field, so the value reflects any earlier setter call on the same
        // handle.
        return idcard_captor_android_wrapperJNI.ImageForVerifyConf_horizontalMargin_get(nativeHandle, this);
    }

    public float getHorizontalPercent() {
        return idcard_captor_android_wrapperJNI.ImageForVerifyConf_horizontalPercent_get(nativeHandle, this);
    }

    public int getImgHeight() {
        return idcard_captor_android_wrapperJNI.ImageForVerifyConf_imgHeight_get(nativeHandle, this);
    }

    public int getImgWidth() {
        return idcard_captor_android_wrapperJNI.ImageForVerifyConf_imgWidth_get(nativeHandle, this);
    }

    /**
     * Frees the native object if release was never called; because release is synchronized, this
     * call cannot interleave with an explicit release.
     */
    @Override
    public void finalize() {
        release();
    }

    public int getPreRotationDegree() {
        return idcard_captor_android_wrapperJNI.ImageForVerifyConf_preRotationDegree_get(nativeHandle, this);
    }

    public boolean getShouldFlip() {
        return idcard_captor_android_wrapperJNI.ImageForVerifyConf_shouldFlip_get(nativeHandle, this);
    }

    public int getTargetHeight() {
        return idcard_captor_android_wrapperJNI.ImageForVerifyConf_targetHeight_get(nativeHandle, this);
    }

    public int getTargetWidth() {
        return idcard_captor_android_wrapperJNI.ImageForVerifyConf_targetWidth_get(nativeHandle, this);
    }

    public float getVerticalOffset() {
        return idcard_captor_android_wrapperJNI.ImageForVerifyConf_verticalOffset_get(nativeHandle, this);
    }


    /**
     * Setters write straight into the native struct, so a change affects every later appendFrame
     * or saveFrame call that passes this config.
     */
    public void setHorizontalMargin(int horizontalMargin) {
        idcard_captor_android_wrapperJNI.ImageForVerifyConf_horizontalMargin_set(nativeHandle, this, horizontalMargin);
    }

    public void setHorizontalPercent(float horizontalPercent) {
        idcard_captor_android_wrapperJNI.ImageForVerifyConf_horizontalPercent_set(nativeHandle, this, horizontalPercent);
    }

    public void setImgHeight(int imgHeight) {
        idcard_captor_android_wrapperJNI.ImageForVerifyConf_imgHeight_set(nativeHandle, this, imgHeight);
    }

    public void setImgWidth(int imgWidth) {
        idcard_captor_android_wrapperJNI.ImageForVerifyConf_imgWidth_set(nativeHandle, this, imgWidth);
    }

    public void setPreRotationDegree(int preRotationDegree) {
        idcard_captor_android_wrapperJNI.ImageForVerifyConf_preRotationDegree_set(nativeHandle, this, preRotationDegree);
    }

    public void setShouldFlip(boolean shouldFlip) {
        idcard_captor_android_wrapperJNI.ImageForVerifyConf_shouldFlip_set(nativeHandle, this, shouldFlip);
    }

    public void setTargetHeight(int targetHeight) {
        idcard_captor_android_wrapperJNI.ImageForVerifyConf_targetHeight_set(nativeHandle, this, targetHeight);
    }

    public void setTargetWidth(int targetWidth) {
        idcard_captor_android_wrapperJNI.ImageForVerifyConf_targetWidth_set(nativeHandle, this, targetWidth);
    }

    public void setVerticalOffset(float verticalOffset) {
        idcard_captor_android_wrapperJNI.ImageForVerifyConf_verticalOffset_set(nativeHandle, this, verticalOffset);
    }
}
