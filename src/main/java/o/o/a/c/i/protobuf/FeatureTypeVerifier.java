package o.o.a.c.i.protobuf;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzel;

/**
 * The enum verifier of FeatureOptions' enum field (numbers 0 to 3), which FeatureOptions' message info names.
 * The bundled barcode library holds its own only package-private.
 */
final class FeatureTypeVerifier implements zzel {
    static final zzel INSTANCE = new FeatureTypeVerifier();

    @Override
    public boolean zza(int number) {
        return number >= 0 && number <= 3;
    }
}
