/*
 * A protobuf lite message class with two int fields and three fields of other types, whose single
 * default instance is built and registered when the class loads. Its dynamicMethod gives the
 * runtime message info, new instances or new FeatureOptionsBuilder objects, and each builder
 * starts from that default instance.
 */
package o.o.a.c.i.protobuf;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzjb;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzjd;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzjp;

public final class FeatureOptions extends GeneratedMessage<FeatureOptions, FeatureOptionsBuilder> implements MessageLite {
    public static final FeatureOptions DEFAULT_INSTANCE;

    // Field names are resolved by name through the message info.
    public int zze;

    public int zzf;

    public zzjp zzg;

    public zzjb zzh;

    public zzjd zzi;

    static {
        FeatureOptions instance = new FeatureOptions();
        DEFAULT_INSTANCE = instance;
        GeneratedMessage.registerDefaultInstance(FeatureOptions.class, instance);
    }

    // Dispatches on the method id: message info, new instance, new builder, else the default instance.
    @Override
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        // Ids shift down by one: id 3 yields message info, 4 a new instance and 5 a builder, while
        // any other id, such as 1 or 6, returns the default instance.
        int i2 = i - 1;
        if (i2 == 2) {
            return GeneratedMessage.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", FeatureTypeVerifier.INSTANCE, "", "", ""});
        }
        if (i2 == 3) {
            return new FeatureOptions();
        }
        if (i2 != 4) {
            return DEFAULT_INSTANCE;
        }
        return new FeatureOptionsBuilder(null);
    }

    public static FeatureOptions getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
