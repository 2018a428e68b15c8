/*
 * Wraps a native ID card captor. It is constructed, initialized with a config path and a card
 * side, and then fed camera frames through appendFrame or saveFrame; reset and getBestFrame act on
 * the same native object. Every call passes the native pointer together with this wrapper to the
 * JNI layer and returns the native int result unchanged.
 */
package app.idcard.jni;

import com.oliveapp.face.idcardcaptorsdk.nativecode.session_manager.idcard_captor_android_wrapperJNI;

public class IdCardCaptor {
    public boolean ownsNative;
    public long nativeHandle;

    public IdCardCaptor(long handle, boolean ownsNative) {
        this.ownsNative = ownsNative;
        nativeHandle = handle;
    }

    /**
     * Deletes the native captor only when this wrapper owns it; the handle is zeroed either way,
     * so later calls, including the one from finalize, skip deletion.
     */
    public synchronized void release() {
        if (nativeHandle != 0) {
            if (ownsNative) {
                ownsNative = false;
                idcard_captor_android_wrapperJNI.delete_IDCardCaptorAndroidWrapper(this.nativeHandle);
            }
            nativeHandle = 0;
        }
    }


    public IdCardCaptor() {
        this(idcard_captor_android_wrapperJNI.new_IDCardCaptorAndroidWrapper(), true);
    }


    public int init(String configPath, CardSide idcardCardSide) {
        // Sends the side's native ordinal, so a null side throws NullPointerException before the
        // native call is made.
        return idcard_captor_android_wrapperJNI.IDCardCaptorAndroidWrapper_Init(nativeHandle, this, configPath, idcardCardSide.getOrdinal());
    }


    public int appendFrame(byte[] bytes, ImageVerifyConf imageVerifyConf, int i, long nanos, int checkingStartTimeout, boolean duringAlignment) {
        // A null imageVerifyConf is sent as native handle 0 through getNativeHandle instead of
        // failing in Java.
        return idcard_captor_android_wrapperJNI.IDCardCaptorAndroidWrapper_AppendFrame(nativeHandle, this, bytes, ImageVerifyConf.getNativeHandle(imageVerifyConf), imageVerifyConf, i, nanos, checkingStartTimeout, duringAlignment);
    }

    public int saveFrame(byte[] bytes, ImageVerifyConf imageVerifyConf, int i, long nanos, String path) {
        return idcard_captor_android_wrapperJNI.IDCardCaptorAndroidWrapper_SaveFrame(nativeHandle, this, bytes, ImageVerifyConf.getNativeHandle(imageVerifyConf), imageVerifyConf, i, nanos, path);
    }


    public int reset() {
        return idcard_captor_android_wrapperJNI.IDCardCaptorAndroidWrapper_Reset(nativeHandle, this);
    }


    public CardBestFrame getBestFrame() {
        // Each call wraps the returned pointer in a new owning CardBestFrame, which deletes that
        // native object when it is released or finalized.
        return new CardBestFrame(idcard_captor_android_wrapperJNI.IDCardCaptorAndroidWrapper_GetBestFrame(nativeHandle, this), true);
    }

    @Override
    public void finalize() {
        release();
    }
}
