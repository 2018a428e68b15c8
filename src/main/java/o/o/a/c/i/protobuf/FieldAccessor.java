/*
 * Abstract field access for messages: subclasses fetch an object's FieldSet, test whether a
 * message is of their type, and drop a field.
 */
package o.o.a.c.i.protobuf;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdw;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfm;

public abstract class FieldAccessor<T extends zzdw> {
    public abstract FieldSet<T> getFieldSet(Object obj);

    public abstract boolean isMessageType(zzfm message);

    public abstract void dropField(Object obj);
}
