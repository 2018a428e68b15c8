package o.o.a.c.i.protobuf;

public final class FlagOptions extends GeneratedMessage<FlagOptions, FlagOptionsBuilder> implements MessageLite {
    public static final FlagOptions DEFAULT_INSTANCE;

    // Field names are resolved by name through the message info.
    public int zze;

    public boolean zzf;

    public boolean zzg;

    static {
        FlagOptions instance = new FlagOptions();
        DEFAULT_INSTANCE = instance;
        GeneratedMessage.registerDefaultInstance(FlagOptions.class, instance);
    }

    // Dispatches on the method id: message info, new instance, new builder, else the default instance.
    @Override
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        int i2 = i - 1;
        if (i2 == 2) {
            return GeneratedMessage.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
        }
        if (i2 == 3) {
            return new FlagOptions();
        }
        if (i2 != 4) {
            return DEFAULT_INSTANCE;
        }
        return new FlagOptionsBuilder(null);
    }

    public static FlagOptions getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
