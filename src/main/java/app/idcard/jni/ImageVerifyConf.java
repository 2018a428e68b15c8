package app.idcard.jni;

import com.oliveapp.face.idcardcaptorsdk.nativecode.session_manager.idcard_captor_android_wrapperJNI;

/**
 * Wrapper around a native verify-image config addressed by nativeHandle. Every getter and setter
 * passes nativeHandle, which is 0 after release.
 */
public class ImageVerifyConf {
    public boolean ownsNative;
    public long nativeHandle;

    /**
     * ownsNative decides whether release deletes the native object. Pass false for a handle this
     * wrapper must not free.
     */
    public ImageVerifyConf(long l_handle, boolean z_toDelete) {
        ownsNative = z_toDelete;
        nativeHandle = l_handle;
    }

    /**
     * Lets JNI calls take a possibly null conf: null becomes handle 0.
     */
    public static long getNativeHandle(ImageVerifyConf imageVerifyConf) {
        return imageVerifyConf == null ? 0 : imageVerifyConf.nativeHandle;
    }

    /**
     * Synchronized so that an explicit call and finalize cannot both delete. ownsNative is cleared
     * before the delete, and the handle is zeroed, so later calls do nothing.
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
     * Creates a new native config and takes ownership of it, so release or finalize deletes it.
     */
    public ImageVerifyConf(int i_img_width_for_verify, int i_img_height_for_verify,
                           int i_target_width_for_verify, int i_target_height_for_verify, float f_horizontal_percent,
                           float f_vertical_offset, int i_pre_rotation_degree, int i_horizontal_margin,
                           boolean b_should_flip) {
        this(idcard_captor_android_wrapperJNI.new_ImageForVerifyConf(i_img_width_for_verify, i_img_height_for_verify,
                i_target_width_for_verify, i_target_height_for_verify, f_horizontal_percent,
                f_vertical_offset, i_pre_rotation_degree, i_horizontal_margin,
                b_should_flip), true);
    }


    public int getHorizontalMargin() {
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
     * Deletes the native object if release was never called. When this runs depends on the garbage
     * collector.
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


    public void setHorizontalMargin(int i) {
        idcard_captor_android_wrapperJNI.ImageForVerifyConf_horizontalMargin_set(nativeHandle, this, i);
    }

    public void setHorizontalPercent(float f) {
        idcard_captor_android_wrapperJNI.ImageForVerifyConf_horizontalPercent_set(nativeHandle, this, f);
    }

    public void setImgHeight(int i) {
        idcard_captor_android_wrapperJNI.ImageForVerifyConf_imgHeight_set(nativeHandle, this, i);
    }

    public void setImgWidth(int i) {
        idcard_captor_android_wrapperJNI.ImageForVerifyConf_imgWidth_set(nativeHandle, this, i);
    }

    public void setPreRotationDegree(int i) {
        idcard_captor_android_wrapperJNI.ImageForVerifyConf_preRotationDegree_set(nativeHandle, this, i);
    }

    public void setShouldFlip(boolean b) {
        idcard_captor_android_wrapperJNI.ImageForVerifyConf_shouldFlip_set(nativeHandle, this, b);
    }

    public void setTargetHeight(int i) {
        idcard_captor_android_wrapperJNI.ImageForVerifyConf_targetHeight_set(nativeHandle, this, i);
    }

    public void setTargetWidth(int i) {
        idcard_captor_android_wrapperJNI.ImageForVerifyConf_targetWidth_set(nativeHandle, this, i);
    }

    public void setVerticalOffset(float f) {
        idcard_captor_android_wrapperJNI.ImageForVerifyConf_verticalOffset_set(nativeHandle, this, f);
    }
}
