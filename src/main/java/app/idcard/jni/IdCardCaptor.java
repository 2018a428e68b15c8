package app.idcard.jni;

import com.oliveapp.face.idcardcaptorsdk.nativecode.session_manager.idcard_captor_android_wrapperJNI;

/**
 * Owning wrapper for the native capture session. release deletes it once, and finalize calls
 * release.
 */
public class IdCardCaptor {
    public boolean ownsNative;
    public long nativeHandle;

    public IdCardCaptor(long l_handle, boolean z_toDelete) {
        ownsNative = z_toDelete;
        nativeHandle = l_handle;
    }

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


    public int init(String s, CardSide idcardCardSide) {
        return idcard_captor_android_wrapperJNI.IDCardCaptorAndroidWrapper_Init(nativeHandle, this, s, idcardCardSide.getOrdinal());
    }


    /**
     * A null conf is sent as handle 0 through getNativeHandle.
     */
    public int appendFrame(byte[] bytes, ImageVerifyConf imageVerifyConf, int i, long l_nanos, int i_checking_start_timeout, boolean b_duringAlignment) {
        return idcard_captor_android_wrapperJNI.IDCardCaptorAndroidWrapper_AppendFrame(nativeHandle, this, bytes, ImageVerifyConf.getNativeHandle(imageVerifyConf), imageVerifyConf, i, l_nanos, i_checking_start_timeout, b_duringAlignment);
    }

    public int saveFrame(byte[] bytes, ImageVerifyConf imageVerifyConf, int i, long l_nanos, String s) {
        return idcard_captor_android_wrapperJNI.IDCardCaptorAndroidWrapper_SaveFrame(nativeHandle, this, bytes, ImageVerifyConf.getNativeHandle(imageVerifyConf), imageVerifyConf, i, l_nanos, s);
    }


    public int reset() {
        return idcard_captor_android_wrapperJNI.IDCardCaptorAndroidWrapper_Reset(nativeHandle, this);
    }


    /**
     * Each call wraps the returned handle in a new owning CardBestFrame, so releasing that wrapper
     * deletes the native result.
     */
    public CardBestFrame getBestFrame() {
        return new CardBestFrame(idcard_captor_android_wrapperJNI.IDCardCaptorAndroidWrapper_GetBestFrame(nativeHandle, this), true);
    }

    @Override
    public void finalize() {
        release();
    }
}
