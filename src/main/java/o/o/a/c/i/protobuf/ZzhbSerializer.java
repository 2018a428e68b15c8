package o.o.a.c.i.protobuf;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzhb;

public final class ZzhbSerializer implements SchemaSerializer<zzhb> {
}
