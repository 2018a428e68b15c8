/*
 * FieldAccessor for ExtendableMessage: isMessageType accepts a message only when it is an
 * ExtendableMessage instance.
 */
package o.o.a.c.i.protobuf;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfm;

public final class MessageAccessor extends FieldAccessor {
    @Override
    public final boolean isMessageType(zzfm message) {
        return message instanceof ExtendableMessage;
    }

    @Override
    public final FieldSet getFieldSet(Object obj) {
        // The cast throws ClassCastException for any object that is not an ExtendableMessage, so
        // check isMessageType first.
        FieldSet fieldSet = ((ExtendableMessage) obj).zzb;
        throw null;
    }

    @Override
    public final void dropField(Object obj) {
        FieldSet fieldSet = ((ExtendableMessage) obj).zzb;
        throw null;
    }
}
