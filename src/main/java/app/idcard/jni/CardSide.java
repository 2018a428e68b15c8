/*
 * Two constants for the ID card sides. Their ordinal values come from the native library, and
 * IdCardCaptor.init passes them on.
 */
package app.idcard.jni;

import com.oliveapp.face.idcardcaptorsdk.nativecode.session_manager.idcard_captor_android_wrapperJNI;

public final class CardSide {
    /**
     * The ordinal is whatever the native getter returns, not the constant's position in values.
     */
    public static final CardSide FRONT = new CardSide("IDCARD_FRONT", idcard_captor_android_wrapperJNI.IDCARD_FRONT_get());
    public static final CardSide BACK = new CardSide("IDCARD_BACK", idcard_captor_android_wrapperJNI.IDCARD_BACK_get());
    public static CardSide[] values = {FRONT, BACK};

    public final String name;
    public final int ordinal;
    public static int nextOrdinal = 0;

    public CardSide(String val, int ordinal) {
        this.name = val;
        this.ordinal = ordinal;
        nextOrdinal = ordinal + 1;
    }

    public final int getOrdinal() {
        return ordinal;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
