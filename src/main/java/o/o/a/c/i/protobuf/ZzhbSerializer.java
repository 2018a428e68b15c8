/*
 * Declares a zzek implementation with no members of its own.
 */
package o.o.a.c.i.protobuf;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzek;

public final class ZzhbSerializer implements zzek {
}
