/*
 * Java handle to a native best-frame object from the ID card captor. It keeps the native pointer
 * and reads width, height and pixel data through JNI. When it owns the object, it deletes it once,
 * on release or finalization.
 */
package app.idcard.jni;

import com.oliveapp.face.idcardcaptorsdk.nativecode.session_manager.idcard_captor_android_wrapperJNI;

public class CardBestFrame {
    public boolean ownsNative;
    public long nativeHandle;

    public CardBestFrame(long handle, boolean ownsNative) {
        this.ownsNative = ownsNative;
        nativeHandle = handle;
    }

    /**
     * Zeroing the handle under the lock makes a second call, such as an explicit release followed
     * by finalize, do nothing; a non-owning wrapper only forgets the pointer.
     */
    public synchronized void release() {
        if (nativeHandle != 0) {
            if (ownsNative) {
                ownsNative = false;
                idcard_captor_android_wrapperJNI.delete_CardCaptureBestFrameForJava(this.nativeHandle);
            }
            nativeHandle = 0;
        }
    }

    /**
     * Allocates a fresh native object, so this wrapper owns it and release deletes it.
     */
    public CardBestFrame() {
        this(idcard_captor_android_wrapperJNI.new_CardCaptureBestFrameForJava(), true);
    }

    public int getWidth() {
        return idcard_captor_android_wrapperJNI.CardCaptureBestFrameForJava_width_get(nativeHandle, this);
    }

    public int getHeight() {
        return idcard_captor_android_wrapperJNI.CardCaptureBestFrameForJava_height_get(nativeHandle, this);
    }

    public int[] getImage() {
        return idcard_captor_android_wrapperJNI.CardCaptureBestFrameForJava_getImage(nativeHandle, this);
    }

    public void freePixels() {
        idcard_captor_android_wrapperJNI.CardCaptureBestFrameForJava_freePixels(nativeHandle, this);
    }

    @Override
    public void finalize() {
        release();
    }
}
